package com.telbero.android.lib.model.commands.server;

import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.DeviceInfo;
import com.telbero.android.lib.core.model.NamePair;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object representation of the appStart command of the web application
 * or server side.
 */
public class SGappStart extends SGServerCommand implements HtmlPatterns {
    private SGActivityAbstract mLastActivity;

    private DeviceInfo sgDeviceInfosHandler;

    /**
     * list of the camera informations
     */
    private LinkedList<AppStartCamera> mCameraList;

    /**
     * data for the json object
     */
    private String mApiKey;
    private String mAppIdentifier;
    private String mAppVersion;
    private String mCodeBase;
    private String mAdvertisingId;

    /**
     * this class tag identifier
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Constructor that creates instance of this vo from the passed data (sgCommand strings)
     * <p/>
     * all data are collected by the library system and core
     *
     * @param lastActivity
     * @param apiKey
     * @param appIdentifier
     * @param appVersion
     * @param codeBase
     * @param advertisingId
     */
    public SGappStart(SGActivityAbstract lastActivity, String apiKey, String appIdentifier, String appVersion, String codeBase, String advertisingId) {
        super();


        // save a reference to the main activity
        mLastActivity = lastActivity;
        // The device info must be set before createJSONString runs, because that method reads it.
        sgDeviceInfosHandler = DeviceInfo.getInstance(mLastActivity);
        // create the empty camera list
        mCameraList = new LinkedList<AppStartCamera>();

        // core or application data for the json object
        mApiKey = apiKey;
        mAppIdentifier = appIdentifier;
        mAppVersion = appVersion;
        mCodeBase = codeBase;

        // Every field has to be assigned before this point, because createJSONString serializes
        // them right away inside the constructor.
        mAdvertisingId = advertisingId;

        // create the request string
        createJSONString();

        // add the request string
        addParameter("sgcommand_json_string", this.getJsonParamsString());
    }

    /**
     * Method checks if the passed camera gives access to a camera flash.
     *
     * @param camera
     * @return <code>true</code> if the passed camera gives access to a camera
     * flash
     */
    private boolean hasFlash(Camera camera) {

        boolean hasFlash = false;
        // Only FLASH_MODE_ON counts as having a flash; modes such as torch or auto alone do not.
        List<String> flashParams = camera.getParameters().getSupportedFlashModes();

        if (flashParams != null) {

            for (String option : flashParams) {
                if (Camera.Parameters.FLASH_MODE_ON.equals(option)) {
                    hasFlash = true;
                    break;
                }
            }

        }
        return hasFlash;
    }

    /**
     * Method reads out the given JSONArray and inserts the cameraInformation to the cameraList.
     *
     * @param cameraInformation
     */
    protected void createCameraInformationFromJSONArray(JSONArray cameraInformation) {
        if (cameraInformation != null) {

            try {
                // One bad entry ends the loop, and cameras read before it stay in the list.
                for (int i = 0; i < cameraInformation.length(); i++) {

                    JSONObject tempCameraObject = cameraInformation.getJSONObject(i);

                    boolean flash = tempCameraObject.getBoolean("light");
                    int resoulutionX = tempCameraObject.getInt("resolutionX");
                    int resolutionY = tempCameraObject.getInt("resolutionY");
                    boolean video = tempCameraObject.getBoolean("video");
                    String type = tempCameraObject.getString("type");

                    mCameraList.add(new AppStartCamera(this, flash, resoulutionX, resolutionY, type, video));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.w(TAG, "createCameraInformation()/no cameraInformation available.");
        }

    }


    /**
     * (non-Javadoc)
     *
     * @see com.telbero.android.lib.model.commands.server.SGServerCommand#createJSONString()
     */
    @Override
    public void createJSONString() {

        // get all information from the device infos class
        int density = sgDeviceInfosHandler.getDisplayDensity();
        int width = sgDeviceInfosHandler.getDisplayWidth();
        int height = sgDeviceInfosHandler.getDisplayHeight();
        String osType = sgDeviceInfosHandler.getOsPlatform();
        String osVersion = sgDeviceInfosHandler.getOsVersion();
        String apiLevel = sgDeviceInfosHandler.getApiLevel();
        String networkOperator = sgDeviceInfosHandler.getNetworkOperatorName();
        String deviceType = SGActivityAbstract.getDeviceType();

        // Fills mCameraList before it is passed to the device object; a second call would add the
        // cameras again.
        getCameraInformation();

        // create all data objects for the collected informations
        AppStartScreen screen = new AppStartScreen(this, width, height, density / (float) DisplayMetrics.DENSITY_DEFAULT);
        AppStartOs os = new AppStartOs(this, osType, osVersion, apiLevel);
        AppStartDevice device = new AppStartDevice(this, Build.MODEL, screen, os, deviceType,
                networkOperator, Locale.getDefault().getLanguage(), mCameraList, mAdvertisingId);

        // combine all datas to a app start object
        AppStartParams appstart = new AppStartParams(this, mApiKey,
                mAppIdentifier, mAppVersion, mCodeBase, device,
                mLastActivity.getAutoLoginKey());

        // create the json string out of the app start object
        mCompleteString = new Gson().toJson(appstart);
    }


    /**
     * Method can be used to read the whole cameraInformation from the database and writes it to
     * {@link #createCameraInformationFromJSONArray(JSONArray)}.
     * <p/>
     * if no data are available in the database this method will write this information first to the database.
     */
    protected void getCameraInformation() {
        // read out current cache of the database
        ResourceCache rc = mLastActivity.getLocalStorage();

        // is the camera information already saved
        NamePair savedCameraInformation = rc.getVariable("cameraInformation", "cameraContext");
        JSONArray cameraInformationJSON;

        // if yes read the information from the database
        if (savedCameraInformation != null) {

            Log.v(TAG, "getSavedCameraInformation()/information is read from database/cache.");

            try {
                // The cached JSON text is stored as the NamePair value, which matches how
                // putVariable below stores it.
                cameraInformationJSON = new JSONArray(savedCameraInformation.value);
                createCameraInformationFromJSONArray(cameraInformationJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // is no informations are available
        } else {

            // The first run opens every camera; the result is then cached, so later runs only read
            // from storage. A camera that could not be opened is tried again at the next run.
            Log.v(TAG, "getSavedCameraInformation()/save camera information in database.");

            // read them from native camera
            cameraInformationJSON = readNativeCameraInformation();

            // save the read camera information in the database, once every camera could be read
            if (cameraInformationJSON.length() == Camera.getNumberOfCameras()) {
                rc.putVariable("cameraInformation", new NamePair(cameraInformationJSON.toString(), "cameraContext"));
            }

            // add the informations to the list
            createCameraInformationFromJSONArray(cameraInformationJSON);
        }

    }

    /**
     * Method reads out the camera informations from the native camera API.
     *
     * @return the type, flash, resolution and video information of every available camera
     */
    protected JSONArray readNativeCameraInformation() {

        // need a json array to save the camera informations
        JSONArray tempCamerasInformation = new JSONArray();

        try {
            // get the count of the available cameras
            int numberOfCameras = Camera.getNumberOfCameras();

            // loop over all available cameras
            for (int cameraNumber = 0; cameraNumber < numberOfCameras; cameraNumber++) {

                // open the current camera; a camera that another app holds can not be opened and
                // is left out
                Camera camera;
                try {
                    camera = Camera.open(cameraNumber);
                } catch (RuntimeException e) {
                    continue;
                }

                // get informations abut the camera
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // The facing value is taken from CameraInfo, so the Camera handle is only needed
                // for its parameters.
                Camera.getCameraInfo(cameraNumber, cameraInfo);

                // get the picture sizes of the current camera
                Camera.Size currentCameraResolutions = camera.getParameters().getPictureSize();

                // save the flash information
                boolean flash = hasFlash(camera);

                // save the resolution information
                int resoulutionX = currentCameraResolutions.width;
                int resolutionY = currentCameraResolutions.height;

                // get the camera type description ( front or back camera )
                String cameraType = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";

                // release that camera
                camera.release();

                // create the temporary camera information object
                JSONObject cameraObject = new JSONObject();

                cameraObject.put("type", cameraType);
                cameraObject.put("light", flash);
                cameraObject.put("resolutionX", resoulutionX);
                cameraObject.put("resolutionY", resolutionY);

                // video support is always reported
                cameraObject.put("video", true);

                // add the temporary informations to the json array
                tempCamerasInformation.put(cameraObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempCamerasInformation;
    }
}
