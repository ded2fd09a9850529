/* Stand-in for the Qiyu customer-service SDK's image listener (stubs/). */
package com.qiyukf.unicorn.api;

public interface ImageLoaderListener {
}
