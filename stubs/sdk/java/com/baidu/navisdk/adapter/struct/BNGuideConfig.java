// Stand-in for the Baidu navi SDK's BNGuideConfig: parameters of the guidance screen, which the
// simulated guidance does not need, so none are kept.
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {

    public static class Builder {

        public Builder params(Bundle params) {
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig();
        }
    }
}
