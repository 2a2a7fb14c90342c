// Stand-in for the OPPO (HeyTap) push SDK's message service for older push clients (the SDK is
// not on a public registry); see DataMessageCallbackService.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
