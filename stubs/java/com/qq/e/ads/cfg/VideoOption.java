package com.qq.e.ads.cfg;

/*
 * Stand-in for the Tencent GDT ad SDK (not served by any reachable registry). It fills no ad:
 * every load answers "no ad" through the listener, on the main thread.
 */
public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
