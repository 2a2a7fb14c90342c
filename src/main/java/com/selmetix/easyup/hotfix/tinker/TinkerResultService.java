/*
 * Uses Tinker's default patch-result handling unchanged, as a service class in this package.
 */
package com.selmetix.easyup.hotfix.tinker;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class TinkerResultService extends DefaultTinkerResultService {
}
