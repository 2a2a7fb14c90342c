package core.common.login.speedtest.model

/** The end of a test run: the rounds done and the available site with the shortest connect time. */
class SpeedTestResult(val round: Int, val totalRounds: Int, val bestSite: SpeedTestSite?)
