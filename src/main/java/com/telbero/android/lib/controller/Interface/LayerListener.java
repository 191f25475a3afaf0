package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.layer.BaseLayer;

/**
 * LayerController implements this to advance its queue when a layer is shown or dismissed.
 */
public interface LayerListener {

    /**
     * will be called with the layer that is being dismissed
     *
     * @param layer
     */
    public void onLayerDismiss(BaseLayer layer);

    /**
     * will be called with the layer that is being shown
     *
     * @param layer
     */
    public void onLayerShow(BaseLayer layer);
}
