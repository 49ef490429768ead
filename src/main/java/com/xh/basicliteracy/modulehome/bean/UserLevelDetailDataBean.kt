/*
 * Holds a user's level and promotion-test figures as Parcelable data and derives two statuses from
 * them on every read. levelStatus and promotionStatus are computed by their getters from the
 * constructor fields (and, for levels, the auditor role). They are therefore not written to the
 * parcel and come back recomputed after unparceling. writeToParcel and CREATOR.createFromParcel
 * move the twelve Int fields in one fixed order.
 */
package com.xh.basicliteracy.modulehome.bean

import android.os.Parcel
import android.os.Parcelable

import com.xh.basicliteracy.UserRoleConfig

data class UserLevelDetailDataBean(
    // 等级重置考核已提交次数
    val currentResetNum: Int,
    // 最多提交次数
    val limitResetNum: Int,
    // 当前等级 -1 无等级 0 笔画级 1-12 一年级～十二年级
    val level: Int,
    // 最高可测的等级
    val maxLevel: Int,
    // 最多提交次数
    val limitPromotionNum: Int,
    // 等级晋级考核已提交次数
    val currentPromotionNum: Int,
    // 等级晋级达标率
    val limitRate: Int,
    // 晋级测试最高达标率
    val currentRate: Int,
    // 当前积分
    val score: Int,
    // 是否标注-0:未标注，1：已标注
    val promotionMark: Int,
    // 当前达标率
    val currentDefineRate: Int,
    // 升级成功后最高节点
    val maxDefineNum: Int
) : Parcelable {
    // 是否有等级
    var levelStatus: LevelStatus = LevelStatus.NO_LEVEL
        get() = if (level == -1 || UserRoleConfig.isAuditor()) { // 无等级
            // Auditors always get NO_LEVEL whatever level holds; for anyone else, -1 means no
            // level.
            LevelStatus.NO_LEVEL
        } else if (level != maxLevel) { // 有等级，但是不是最高等级
            // For example, level 3 with maxLevel 12 gives HAVE_LEVEL, while level 12 with maxLevel
            // 12 falls through to MAX_LEVEL.
            LevelStatus.HAVE_LEVEL
        } else { // 有等级，并且是最高等级
            LevelStatus.MAX_LEVEL
        }

    // 晋级状态
    var promotionStatus: PromotionStatus = PromotionStatus.DEFAULT
        get() = if (currentRate < limitRate) { // 当前分数未达标
            // Only currentRate against limitRate decides: with limitRate 80, currentRate 75 gives
            // TEST_ING, while 80 or 95 both give PROMOTION_ENABLE.
            PromotionStatus.TEST_ING
        } else if (currentRate == limitRate) { // 当前分数达到考核最低线
            PromotionStatus.PROMOTION_ENABLE
        } else { // 当前分数超过考核最低线
            PromotionStatus.PROMOTION_ENABLE
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the constructor order read back in createFromParcel; since
        // every field is an Int, swapping two writes would silently swap those fields.
        dest.writeInt(currentResetNum)
        dest.writeInt(limitResetNum)
        dest.writeInt(level)
        dest.writeInt(maxLevel)
        dest.writeInt(limitPromotionNum)
        dest.writeInt(currentPromotionNum)
        dest.writeInt(limitRate)
        dest.writeInt(currentRate)
        dest.writeInt(score)
        dest.writeInt(promotionMark)
        dest.writeInt(currentDefineRate)
        dest.writeInt(maxDefineNum)
    }

    companion object CREATOR : Parcelable.Creator<UserLevelDetailDataBean> {
        override fun createFromParcel(parcel: Parcel): UserLevelDetailDataBean {
            return UserLevelDetailDataBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserLevelDetailDataBean?> {
            return arrayOfNulls(size)
        }
    }

}
