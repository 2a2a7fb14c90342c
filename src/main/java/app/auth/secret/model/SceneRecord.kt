package app.auth.secret.model

/**
 * 场景记录
 * @param purpose 用途
 * @param scenes 使用场景
 * @param data 数据内容
 */
class SceneRecord(
    val purpose: Int,
    val scenes: String,
    var data: String
)
