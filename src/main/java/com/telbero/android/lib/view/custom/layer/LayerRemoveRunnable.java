/*
 * Detaches a layer's view: it unregisters the layer's keyboard callbacks, then removes the view
 * from the parent chosen in BaseLayer.show.
 */
package com.telbero.android.lib.view.custom.layer;

class LayerRemoveRunnable implements Runnable {
    
    final BaseLayer layer;

    LayerRemoveRunnable(BaseLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.layerView.removeListener(layer);
        layer.layerParent.removeView(layer.layerView); // hide
    }
    
}
