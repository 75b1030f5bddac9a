/*
 * Receives Picasso's result for each product thumbnail; neither outcome changes the view, so the
 * placeholder and error drawables alone show load state.
 */
package com.syritec.zhongce.supplier;

import com.squareup.picasso.Callback;

class ProductImageCallback implements Callback {
    final SupplierProductAdapter adapter;
    ProductImageCallback(SupplierProductAdapter adapter) {
        this.adapter = adapter;
    }
    
    public void onError() {

    }

    public void onSuccess() {

    }
}
