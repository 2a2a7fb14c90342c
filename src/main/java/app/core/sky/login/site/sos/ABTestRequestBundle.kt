package app.core.sky.login.site.sos

import com.selmetix.sky.login.site.sos.res.ABTestResponse
import com.selmetix.sky.protocol.processor.RequestBundle

/** The A/B test query (which tests the user is in); its reply is read as an ABTestResponse. */
class ABTestRequestBundle : RequestBundle<ABTestResponse>()
