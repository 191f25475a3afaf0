/*
 * Shows an alert as an animated overlay in the activity's window, with an optional title, message
 * and buttons, and closes it on a button press or after a timeout. The constructor finds the
 * views, computes button sizes, stores the content and wires the animation listeners. show()
 * attaches the view through BaseLayer, fills in the text, builds the buttons, starts the timer and
 * plays the show animation. Closing goes through provokeDismiss, whose hide animation ends in
 * dismiss: the view is removed, the timer is cancelled and references are dropped. The animatingIn
 * and animatingOut flags keep calls from cutting into a running animation.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.model.SGButton;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides a layer to show alert dialogs with a title, a message and buttons.
 */
public class AlertLayer extends BaseLayer implements View.OnClickListener {

    // UI
    private TextView headerView;
    private TextView messageView;
    private ViewGroup buttonContainer;

    // members
    private String title;
    private String message;
    private List<SGButton> buttons;
    private SGButton primaryButton;
    private String extraButtonText;
    private int timeoutSeconds;
    /**
     * Package-private so AlertTimer can read it when the timeout expires. dismiss() sets it to
     * null.
     */
    SGCommands timeoutCommands;
    private CountDownTimer timer;
    /**
     * Pixel widths for buttons: a single width is used when two buttons share a row, a double
     * width when a button spans the container.
     */
    private int doubleButtonWidth;
    private int singleButtonWidth;
    private int sideMargin;
    private int buttonSpacing;

    public AlertLayer(SGActivityAbstract activity, String title, String message,
            LinkedList<SGButton> buttons, SGButton primaryButton, int timeoutSeconds, SGCommands timeoutCommands, String closeButtonText) {
        super(activity, LayoutRes.sg_layer_alert);

        // init UI
        this.headerView = (TextView) layerView.findViewById(IdRes.tvAlertHeader);
        this.messageView = (TextView) layerView.findViewById(IdRes.tvAlertMessage);
        this.buttonContainer = (ViewGroup) layerView.findViewById(IdRes.llAlertBtnWrapper);
        
        // Worked example: if sideMargin comes out as 210 px on a 1080 px wide display, the single
        // width is 540 - 210 = 330 and the double width is 1080 - 420 = 660. On an odd display
        // width, integer division makes the double width one pixel more than twice the single
        // width.
        this.sideMargin = ConversionUtils.dpToPixels(70, SGActivityAbstract.displayDensity);
        this.singleButtonWidth = SGActivityAbstract.displayWidth / 2 - sideMargin;  	
        this.doubleButtonWidth =  SGActivityAbstract.displayWidth - sideMargin * 2;
        this.buttonSpacing = ConversionUtils.dpToPixels(10, SGActivityAbstract.displayDensity);
        
        // store members
        this.extraButtonText = closeButtonText;
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.primaryButton = primaryButton;
        this.timeoutSeconds = timeoutSeconds;
        this.timeoutCommands = timeoutCommands;

        setupAnimationListeners();
    }

    /**
     * Cancels any running timer first, so only one countdown can ever reach onFinish. The timeout
     * is in milliseconds and the interval is one millisecond longer: for timeoutSeconds 5 this
     * builds AlertTimer(5000, 5001).
     */
    protected void startTimer(final int timeout) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new AlertTimer(this, timeout, timeout + 1).start();
    }

    /**
     * Reads the tag set by addButton. SGCommands are run through the handler chosen by their
     * version number, and the alert closes even if no handler is found. The Integer tag 5 only
     * closes the alert. Any other tag, a missing tag or a null view does nothing.
     */
    public void handleClick(final View v) {

        if (v != null) {
            Object tagObject = v.getTag();

            if (tagObject != null) {
                if (tagObject instanceof SGCommands) {
                    SGCommands cmds = (SGCommands) tagObject;
                    ISGCommandHandler cmdHandler = SGCommandHandlerGeneral.getInstanceByVersion(
                            activity, cmds.getVersionNumber());

                    if (cmdHandler != null) {
                        cmdHandler.performSGCommands(null, cmds);

                    }
                    provokeDismiss();

                } else if (tagObject instanceof Integer && ((Integer) tagObject).intValue() == 5) {
                    provokeDismiss();
                }
            }
        }
    }

    /**
     * Inflates one button from the button layout and adds it to the given container. Nothing
     * happens when the container or the button is null.
     */
    protected void addButton(final ViewGroup container, SGButton sgButton, int width, int height) {
        if (container != null && sgButton != null) {

            final String title = sgButton.getTitle();
            SGCommands cmds = sgButton.getCommands();

            Button childButton = (Button) View.inflate(this.activity, LayoutRes.sg_layer_button, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            childButton.setLayoutParams(layoutParams);
            // Left and right margins are half the spacing, so two buttons next to each other in a
            // row end up one full spacing apart. Top and bottom margins get the full spacing.
            layoutParams.setMargins(buttonSpacing/2, buttonSpacing, buttonSpacing/2, buttonSpacing);
            layoutParams.gravity=Gravity.CENTER;

            childButton.setText(title);
            childButton.setOnClickListener(this);
            if (cmds != null) {
                childButton.setTag(cmds);
            } else {
                // buttons without commands only close the layer
                childButton.setTag(5);
            }
            container.addView(childButton);
        }
    }

    /**
     * Relies on BaseLayer having loaded both default animations, because the listeners are
     * attached to those objects.
     */
    protected void setupAnimationListeners() {
        showAnimation.setAnimationListener(new AlertShowListener(this));
        hideAnimation.setAnimationListener(new AlertHideListener(this));
    }

    /**
     * A title that is null or only whitespace hides the header, so no empty gap stays in the
     * layout.
     */
    protected void setTitleText() {
        if (this.title != null && this.title.trim().length() > 0) {
            this.headerView.setText(this.title);
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    protected void setMessageText() {
        if (this.message != null && this.message.trim().length() > 0) {
            this.messageView.setText(this.message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // BaseLayer.show has already attached the view, so this early exit still removes it.
        // provokeDismiss either animates it out or dismisses it at once.
        if (animatingIn || activity.isFinishing()) {
            // don't interrupt either animation or stop showing because Activity
            // is dying
            provokeDismiss();
            return;
        }

        setTitleText();
        setMessageText();

        // The close button is added before anything else, so it sits at the top of the button
        // container at full width.
        if (this.extraButtonText != null) {
            this.addButton(this.buttonContainer, new SGButton(this.extraButtonText), this.doubleButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Worked example: timeoutSeconds 3 starts a 3000 ms countdown. A value of 0 or less means
        // there is no automatic close.
        if (this.timeoutSeconds > 0) {
            // start timer with milliseconds
            startTimer(this.timeoutSeconds * 1000);
        }

        final int buttonCount = buttons != null ? buttons.size() : 0;

        // The row is always added, right after the optional close button. It stays empty unless
        // one of the two pairing cases below fills it.
        LinearLayout horizontal = new LinearLayout(activity);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.setGravity(Gravity.CENTER);
        
        buttonContainer.addView(horizontal);

        // Layout cases: primary plus exactly one button places both side by side in the row at
        // single width. Primary with 0, 2 or more buttons puts the primary at full width under the
        // row. Without a primary, exactly two buttons share the row, and any other count stacks
        // them at full width.
        if (hasPrimaryButton()) { // must be vertical if only primary button is available
        	if ( buttonCount == 1 ) {
        		addButton(horizontal, this.primaryButton, this.singleButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        	} else {        		
        		addButton(this.buttonContainer, this.primaryButton, this.doubleButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        	}
        }
        if (this.buttons != null && this.buttons.size() > 0) {
            // Index 0 with a single button and a primary completes the pair begun above. Every
            // button that does not go into the row is stacked at full width below it.
            for (int i = 0; i < buttonCount; ++i) {
            	if ( i == 0 && buttonCount == 1 && hasPrimaryButton() ) {
            		addButton(horizontal, buttons.get(i),this.singleButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT); 
            	} else if (buttonCount == 2 && !hasPrimaryButton() ) {
            		addButton(horizontal, buttons.get(i),this.singleButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            	} else {
            		addButton(this.buttonContainer, buttons.get(i),this.doubleButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            	}
            }
        }
        
        layerView.startAnimation(showAnimation);
    }

    public boolean hasPrimaryButton() {
        return this.primaryButton != null;
    }

    /**
     * Runs after the hide animation, or directly when that is skipped. It cancels the timer so a
     * pending timeout cannot run commands after the alert is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            Log.v(tag, "cancel timer");
            timer.cancel();
            timer = null;
        }

        // clear members
        this.buttons = null;
        this.timeoutCommands = null;
        this.primaryButton = null;
    }

    /**
     * A second request during the hide animation, or while the activity is finishing, dismisses at
     * once instead of restarting the animation. Otherwise AlertHideListener and AlertHideRunnable
     * perform the dismissal when the animation ends.
     */
    @Override
    public void provokeDismiss() {
        super.provokeDismiss();

        if (animatingOut || activity.isFinishing()) { // don't interrupt animation, or stop showing because Activity is dying 
            this.dismiss();
            return;
        }
        layerView.startAnimation(hideAnimation);
    }

    /**
     * Overrides BaseLayer, which reports false.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

}
