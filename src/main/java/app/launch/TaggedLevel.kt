package app.launch

/**
 * 初始化等级定义
 *
 */
abstract class TaggedLevel(val tag: String, val level: Int)
