// Stand-in for MNScanManager's settings (com.google.zxing.client.android.model.MNScanConfig); the plain
// scanner screen has no camera view, album or zoom, so it reads none of them.
package com.google.zxing.client.android.model;

public class MNScanConfig {
    public boolean fullScreenScan, showPhotoAlbum, showZoomController;

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        public Builder setFullScreenScan(boolean fullScreenScan) {
            config.fullScreenScan = fullScreenScan;
            return this;
        }

        public Builder isShowPhotoAlbum(boolean show) {
            config.showPhotoAlbum = show;
            return this;
        }

        public Builder isShowZoomController(boolean show) {
            config.showZoomController = show;
            return this;
        }

        public MNScanConfig builder() {
            return config;
        }
    }
}
