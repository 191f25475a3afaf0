/*
 * Turns a command name and an API version string into an SGCommand object by reflection.
 * createCommand splits the version with ConversionUtils and tries class names for that version
 * first. It then asks ConversionUtils.previousVersion for each next pair to try, and builds the
 * first class found that has a public constructor taking a JSONObject. One shared instance comes
 * from getInstance, and the apiVersion field is only read and written through its getter and
 * setter.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class CommandFactory implements HtmlPatterns {

	protected String tag = getClass().getSimpleName();

	/**
	 * Set from SGActivityAbstract.getLibVersion when the singleton is built; createCommand works
	 * from its own apiVersion parameter instead.
	 */
	private String apiVersion = SGActivityAbstract.getLibVersion();
	private static CommandFactory instance;

	private CommandFactory() {}

	/**
	 * Synchronized so concurrent first calls end up with the same single instance.
	 */
	public static synchronized CommandFactory getInstance() {

		if (instance == null) { instance = new CommandFactory(); }

		return instance;
	}

	public SGCommand createCommand(String name, JSONObject jsonCommand, String apiVersion) {

		SGCommand command = null; // default return

		int majorApiVersion, minorApiVersion;

		// Index 0 is taken as the major part and index 1 as the minor part.
		int version[] = ConversionUtils.getVersionNumberParts(apiVersion);

		majorApiVersion = version[0];
		minorApiVersion = version[1];

		Class<?> commandClass = null;

		// Check if called name not null
		if (name != null) {

			// Search with versioning decrement
			while (majorApiVersion > 0 && minorApiVersion >= 0) {

				// Builds the version suffix. For example, apiVersion parts 1 and 2 with name "foo"
				// give com.telbero.android.lib.model.commands.client.v_1_2.SGfoo_1_2.
				String versionSuffix = "_" + majorApiVersion + "_" + minorApiVersion;

				// SG must be placed in front of command
				String clazzName = "com.telbero.android.lib.model.commands.client.v" + versionSuffix + ".SG";

				// The name is used exactly as given, so its case must match the class name, e.g.
				// "SGfoo_1_2".
				clazzName += name + versionSuffix;

				try {

					// Create class
					commandClass = Class.forName(clazzName);

				} catch (ClassNotFoundException e) {
					Log.d(tag, "ClassNotFoundException... " + name + " Version : " + majorApiVersion + "_" + minorApiVersion);

					// The library's own commands (localization) are named with a leading "_".
					try {
						// Second try for the same version: ".SGfoo" becomes "._SGfoo", so the
						// lookup is for ...v_1_2._SGfoo_1_2.
						commandClass = Class.forName(clazzName.replace(".SG" + name, "._SG" + name));
					} catch (ClassNotFoundException e2) {
						Log.d(tag, "ClassNotFoundException... _SG" + name + " Version : " + majorApiVersion + "_" + minorApiVersion);
					}
				}

				if (commandClass != null) {

					try {

						// getConstructor only finds a public constructor with exactly one
						// JSONObject parameter; any failure below is logged and the search moves
						// on to the next version.
						Constructor<?> ctr = commandClass.getConstructor(JSONObject.class);

						// The cast assumes the class is an SGCommand subtype; a ClassCastException
						// is not among the caught exceptions.
						command = (SGCommand) ctr.newInstance(jsonCommand);

						// Command successfully identified
						break;

					} catch (InstantiationException ie) {
						Log.d(tag, "InstantiationException");
					} catch (IllegalAccessException iae) {
						Log.d(tag, "IllegalAccessException");
					} catch (IllegalArgumentException iae2) {
						Log.d(tag, "IllegalArgumentException");
					} catch (InvocationTargetException ite) {
						Log.d(tag, "InvocationTargetException");
					} catch (NoSuchMethodException nsme) {
						Log.d(tag, "NoSuchMethodException");
					}
				}

				Log.i(tag, "Decrementing Version... Major: " + majorApiVersion + " minor : " + minorApiVersion + " for command : " + name);

				// Reached after a miss or a failed construction; the loop ends once the pair
				// returned has major 0 or a negative minor.
				int versionNumbers[] = ConversionUtils.previousVersion(majorApiVersion, minorApiVersion);

				majorApiVersion = versionNumbers[0];
				minorApiVersion = versionNumbers[1];

			}

			// Still null when no version, from the requested one downward, produced a command.
			return command;
		}

		// A null name skips the search entirely.
		return null; // same as default return
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getApiVersion() {
		return apiVersion;
	}
}
