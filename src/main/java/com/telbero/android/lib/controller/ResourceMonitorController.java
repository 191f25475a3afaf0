/*
 * Singleton that buffers SG commands for a web page and broadcasts resource messages in-process
 * under the action "resource_monitor". It runs the latest buffered command through a handler
 * chosen by the command's version, either directly or once a countdown timer is started.
 * setWebView must come before performBufferedCommands, since the handler acts on that view.
 * registerReceiver and unregisterReceiver share the one receiver instance.
 */
package com.telbero.android.lib.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

import java.util.LinkedList;

public class ResourceMonitorController implements HtmlPatterns {

    protected String tag = getClass().getSimpleName();

    /**
     * One receiver per controller, holding this controller; both register and unregister use this
     * same object.
     */
    private BroadcastReceiver monitorReceiver = new ResourceMonitorReceiver(this);

    private static ResourceMonitorController instance = null;
    private static SGActivityAbstract activity;
    private SGSplashScreenContainer splashContainer;
    /**********************************************
    * WebView
    **********************************************/
    private SGWebView webView;

    /**
     * pendingMessages is what getPendingCount reports and is emptied after each perform;
     * listBuffers gets one new list per registerReceiver call.
     */
    LinkedList<String> pendingMessages = new LinkedList<String>();
    LinkedList<SGCommands> commandQueue = new LinkedList<SGCommands>();
    LinkedList<LinkedList<String >> listBuffers  = new LinkedList<LinkedList<String>>();
    /**
     * Static flag that stops the receiver from being registered twice with LocalBroadcastManager.
     */
    static boolean registered = false;

    /**
     * Only the most recently buffered command; performBufferedCommands acts on this one alone.
     */
    SGCommands currentCommand;

    private ResourceMonitorController(){

    }

    public static synchronized ResourceMonitorController getInstance(SGActivityAbstract newActivity) {
        // Each call replaces the shared activity, which later broadcasts and handler lookups use.
        activity = newActivity;
        if (instance == null) {
            instance = new ResourceMonitorController();
        }

        return instance;
    }
    /**
     * Performs the buffered SGCommands of the current page and clears the buffers.
     */
    final void performBufferedCommands() {
        // Null when nothing has been buffered since the last perform, so a second call only logs.
        if(currentCommand !=null){
            /* version number must be taken from the sgCommand Object itself */
            String versionNumber = currentCommand.getVersionNumber();
            ISGCommandHandler handler;
            // A command without a version number falls back to the general default handler.
            if(versionNumber != null) {
                handler = SGCommandHandlerGeneral.getInstanceByVersion(activity, versionNumber);
            } else{
                handler = SGCommandHandlerGeneral.getInstance(activity);
            }

            /* send the buffered commands to the handler */
            handler.performSGCommands(webView, currentCommand);

            /*  clear queue */
            listBuffers.remove(pendingMessages);
            // LinkedList.remove drops only the first equal entry, so a command buffered twice
            // leaves one copy queued.
            commandQueue.remove(currentCommand);
            // Resetting here makes later calls no-ops until bufferCommand runs again.
            currentCommand = null;
            pendingMessages.clear();

        } else {
            Log.v(tag, "performBufferedSGCommands, tempSgCommands is null.");
        }

    }

    public int getPendingCount(){
        return pendingMessages.size();
    }

    /* start a Timer for the SGCommand Perform Method */
    public void startTimer(double timeoutInSeconds){
        // Zero or negative timeouts start no timer.
        if (timeoutInSeconds > 0) {
            // Example: 2.5 s gives 2500 ms; the cast truncates, so 0.0004 s gives 0 ms.
            long timeOutInMS = (long) (timeoutInSeconds * 1000);
            Log.v(tag, "create timer with timeOutInMs: " + timeOutInMS);
            // The timer gets the computed milliseconds and that value plus one.
            new PerformCommandsTimer(this, timeOutInMS, timeOutInMS + 1).start();
        } else {
            Log.v(tag, "create no timer");
        }
    }

    public void sendBroadcast(int resourceType, String message){
        Log.v(tag, "Sending following broadcast message : " + message + " Type : " + resourceType);
        // Extras are "type" and "message"; only receivers registered with LocalBroadcastManager
        // for this action get it.
        Intent intent = new Intent("resource_monitor");
        intent.putExtra("type", resourceType);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public void bufferCommand(SGCommands commands){
        // Every command stays queued, while currentCommand points only to the newest one.
        commandQueue.add(commands);
        currentCommand = commands;
    }

    public void setWebView(SGWebView webView){
        this.webView = webView;
    }

    public void setSplashScreen(SGSplashScreenContainer splashScreenContainer){
        this.splashContainer = splashScreenContainer;
    }

    /**
     * Adds a new message buffer and registers the broadcast receiver if not yet registered
     */
    public void registerReceiver() {
        // A fresh buffer is added on every call, even when already registered, so repeated calls
        // grow listBuffers.
        LinkedList<String> pendingFilteredMessages = new LinkedList<String>();
        listBuffers.add(pendingFilteredMessages);
        if (!registered) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(monitorReceiver, new IntentFilter("resource_monitor"));
            Log.i(tag, "Registering to receiver for BroadcastMessages");
            Log.i(tag, "Type 1: Notification \nType 2: OnPageFinished \nType 3: Error \nType 4: Cancel");
            Log.i(tag, "----------------------");
        } else {
            Log.v(tag, "Already Registered to the receiver");
        }
        registered = true;
    }

    public void unregisterReceiver(){
        // Clears only the flag and the registration; listBuffers and pending messages are kept.
        registered = false;
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(monitorReceiver);
        Log.i(tag, "Unregistered from Broadcast Receiver");
    }

}
