// Stand-in for NoHttp's Headers (the NoHttp library is not served by a registry): response
// headers, name -> values.
package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

public class Headers extends LinkedHashMap<String, List<String>> {
}
