package com.welrarex.chcs.android.resources;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0f0000;

        private xml() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0c002d;
        public static final int facebook_app_id = 0x7f0c0094;
        public static final int fb_login_protocol_scheme = 0x7f0c0095;
        public static final int google_base64_publickey = 0x7f0c00a1;
        public static final int google_client_id = 0x7f0c00a2;

        private string() {
        }
    }
}
