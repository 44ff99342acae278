package com.lanravo.apps.android.db;

/**
 * The home feed of the older screens: its topic blocks.
 */
public class ShouYe {

    /**
     * One topic block: its title, description, pictures (the brand picture for brand blocks) and
     * param.
     */
    public static class DBean {
        private String title;
        private String desc;
        private String imgUrl;
        private String brandImgUrl;
        private String param;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBrandImgUrl() {
            return brandImgUrl;
        }

        public void setBrandImgUrl(String brandImgUrl) {
            this.brandImgUrl = brandImgUrl;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
