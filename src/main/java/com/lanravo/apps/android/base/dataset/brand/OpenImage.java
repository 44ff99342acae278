/*
 * Holds the fields of one clickable image: its address, pixel size, target link, description, name
 * and tag.
 */
package com.lanravo.apps.android.base.dataset.brand;

public class OpenImage {

    private String imageUrl;

    /**
     * Stays 0 until setImageWidth is called. Only setters are declared for the fields, with no
     * getters.
     */
    private int imageWidth;

    private String openUrl;

    private String imageDesc;

    /**
     * Paired with imageWidth. Both are whole numbers, unlike the float image sizes on topics.
     */
    private int imageHeight;

    private String imageName;

    private String imageTag;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }
}
