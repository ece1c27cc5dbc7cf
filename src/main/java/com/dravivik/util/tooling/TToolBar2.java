/*
 * Makes the same toolbar as TToolBar, but as a NormalToolBar that keeps its layout manager across
 * look-and-feel updates.
 */
package com.dravivik.util.tooling;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JToolBar;

/**
 * This class implements a tool that lets the user display a toolbar.
 */
public class TToolBar2
    extends TToolBar
{

    protected static class NormalToolBar
        extends JToolBar
    {
        private static final long serialVersionUID = -351239262970695784L;

        protected NormalToolBar()
        {
            super();
        }

        public void updateUI()
        {
            // super.updateUI installs a new UI delegate that can replace the layout, so the
            // current layout is saved first and restored afterwards.
            LayoutManager lm = getLayout();

            super.updateUI();
            if (lm != null)
                setLayout(lm);
        }
    }


    protected JToolBar createJToolBar()
    {
        JToolBar tb= new NormalToolBar();
        tb.setMargin(new Insets(2,2,0,1));
        return tb;
    }
}
