package com.telbero.android.lib.controller.Interface;

/**
 * Marker interface for the commands that still run while the scanner is the visitor.
 */
public interface ICommandResponse {

}
