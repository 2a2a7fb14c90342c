/*
 * Holds a mutable flag that WindApp checks around its initialization log steps.
 */
package app.bootstrap

object LogConfig {
    //这个变量可以打开关闭初始化日志
    var verbose = false
}
