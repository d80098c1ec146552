// Stand-in for tinydnssd's MDNSDiscover (com.youview.tinydnssd), which no registry serves: the records
// a resolved DNS-SD service has (A, SRV, TXT).
package com.youview.tinydnssd;

import java.util.HashMap;
import java.util.Map;

public class MDNSDiscover {

    public static class A {
        public String ipaddr;
    }

    public static class SRV {
        public String target;
        public int port;
    }

    public static class TXT {
        public Map<String, String> dict = new HashMap<String, String>();
    }

    public static class Result {
        public A a;
        public SRV srv;
        public TXT txt;
    }
}
