// Stand-in for NoHttp's RequestMethod (the NoHttp library is not served by a registry).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD
}
