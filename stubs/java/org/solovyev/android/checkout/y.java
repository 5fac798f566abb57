// Stand-in for the purchase (class y) of the Checkout library: the purchase data (JSON) the store
// returned and its signature.
package org.solovyev.android.checkout;

import org.json.JSONException;
import org.json.JSONObject;

public final class y
{
    final String data;
    final String signature;
    final String sku;

    public y(String data, String signature) throws JSONException
    {
        this.sku = new JSONObject(data).getString("productId");
        this.data = data;
        this.signature = signature;
    }
}
