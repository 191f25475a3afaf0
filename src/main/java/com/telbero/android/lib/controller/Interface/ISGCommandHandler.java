package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * A versioned command handler: it visits each command and hands it on to the activity.
 */
public interface ISGCommandHandler extends IVisitor {

    /**
     * Runs each command of the batch through the visit overloads of this handler.
     */
    public void performSGCommands(SGWebView webView, SGCommands commands);

    public void performDeferredCommands();

}
