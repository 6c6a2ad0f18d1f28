// Stand-in for the Zhuge analytics SDK's ZhugeParam: the set-up the SDK stand-in does not use.
package com.zhuge.analysis.stat;

public class ZhugeParam {
    private ZhugeParam() {
    }

    public static class Builder {
        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appChannel(String channel) {
            return this;
        }

        public ZhugeParam build() {
            return new ZhugeParam();
        }
    }
}
