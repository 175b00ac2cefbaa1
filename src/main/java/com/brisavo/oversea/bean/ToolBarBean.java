/*
 * One toolbar entry: local and HTTP images, a name, a flag, a rotate value, and URLs for callback,
 * intent and a client button. The eight-argument constructor fills everything, while the
 * three-argument one sets only image, name and flag. Every field also has a setter, so entries can
 * be changed after construction.
 */
package com.brisavo.oversea.bean;

public class ToolBarBean {

    private String imageUrl;
    private String httpImageUrl;
    private String callBackurl;
    private String intentUrl;
    private String name;
    private int flag;
    private int rotate;
    private String  btnClientUrl;

    /**
     * The first five parameters are all Strings (imageUrl, httpImageUrl, callBackurl, intentUrl,
     * name), so swapping any two of them compiles without error. flag and rotate follow, with
     * btnClientUrl last.
     */
    public ToolBarBean(String imageUrl, String httpImageUrl, String callBackurl, String intentUrl, String name, int flag,int rotate,String btnClientUrl) {
        this.imageUrl = imageUrl;
        this.httpImageUrl = httpImageUrl;
        this.callBackurl = callBackurl;
        this.intentUrl = intentUrl;
        this.name = name;
        this.flag = flag;
        this.rotate = rotate;
        this.btnClientUrl = btnClientUrl;
    }

    public String getBtnClientUrl() {
        return btnClientUrl;
    }

    public String getCallBackurl() {
        return callBackurl;
    }

    public int getFlag() {
        return flag;
    }

    public String getHttpImageUrl() {
        return httpImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public String getName() {
        return name;
    }

    public int getRotate() {
        return rotate;
    }

    public void setBtnClientUrl(String btnClientUrl) {
        this.btnClientUrl = btnClientUrl;
    }

    public void setCallBackurl(String callBackurl) {
        this.callBackurl = callBackurl;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHttpImageUrl(String httpImageUrl) {
        this.httpImageUrl = httpImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    /**
     * Leaves httpImageUrl, callBackurl, intentUrl and btnClientUrl null and rotate at 0. Code
     * reading those fields from such an entry must handle null.
     */
    public ToolBarBean(String imageUrl, String name, int flag) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.flag = flag;
    }


}
