/*
 * Stand-in for org.ramanugen.gifex.model.ImageObject of the gifex GIF library, which no registry
 * serves. Written from its callers (SoftKeyboard, gifskey stand-ins): one image the library lists.
 */
package org.ramanugen.gifex.model;

public class ImageObject {

    // Type 1 is a PNG, 0 a GIF (SoftKeyboard commits type 1 as image/png).
    private final String url;
    private final int type;

    public ImageObject(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
