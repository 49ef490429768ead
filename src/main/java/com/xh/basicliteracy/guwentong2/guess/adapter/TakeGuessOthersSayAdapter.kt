/*
 * Binds each SayBean to one answer row in a quick-adapter list. Glide loads the avatar, falling
 * back to one of two bundled images when the URL is empty. The current user's own row is labelled
 * and marked selected, and the delete button shows only to admins on other people's rows. The last
 * row gets extra bottom padding.
 */
package com.xh.basicliteracy.guwentong2.guess.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.uilib.ondrawable.OneDrawable
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.guwentong2.R
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel
import com.xh.common.util.Utils

class TakeGuessOthersSayAdapter(
    layoutResId: Int,
    data: MutableList<TakeGuessViewModel.SayBean>?,
) :
    BaseQuickAdapter<TakeGuessViewModel.SayBean, BaseViewHolder>(
        layoutResId,
        data,
    ) {
    /**
     * Convenience constructor that always uses the standard answer item layout.
     */
    constructor(data: MutableList<TakeGuessViewModel.SayBean>?) :
        this(R.layout.layout_item_take_guess_answer, data)

    override fun convert(holder: BaseViewHolder, item: TakeGuessViewModel.SayBean) {
        val tvUserName = holder.getView<TextView>(R.id.tv_user_name)
        val tvAnswer = holder.getView<TextView>(R.id.tv_answer)
        val ivAvatar = holder.getView<ShapeableImageView>(R.id.iv_user_avatar)
        // An empty avator picks a bundled image by userId parity: userId 8 gives tx_st_1 and
        // userId 7 gives tx_st_2.
        Glide.with(context).load(
            if (TextUtils.isEmpty(item.avator)
            ) if (item.userId % 2 == 0) R.drawable.tx_st_1 else R.drawable.tx_st_2
            else item.avator
        ).into(ivAvatar)
        // The match is done on the string form of userId against UserInfoBean.mUserId.
        val isMy = TextUtils.equals(item.userId.toString(), UserInfoBean.mUserId)
        if (isMy) {
            tvUserName.text = "我"
            // The selected flags are set in both branches because recycled views would otherwise
            // keep the previous row's state.
            tvUserName.isSelected = true
            tvAnswer.isSelected = true
        } else {
            tvUserName.text = item.userName
            tvUserName.isSelected = false
            tvAnswer.isSelected = false
        }
        tvAnswer.text = item.content
        holder.getView<ImageView>(R.id.btn_delete)
            .setImageDrawable(
                OneDrawable
                    .createBgDrawable(context, R.drawable.ic_56_delete)
            )
        // Admins can delete other users' answers but never see the button on their own row.
        holder.setVisible(R.id.btn_delete, UserRoleConfig.isAdmin() && !isMy)
        // With five items, only position 4 gets dp_104 bottom padding. The others are reset to 0
        // because views are reused.
        val clItemAnswer = holder.getView<ConstraintLayout>(R.id.cl_item_answer)
        // 最后一项底部留出额外间距
        clItemAnswer.setPadding(
            0,
            0,
            0,
            if (holder.bindingAdapterPosition == data.size - 1)
                Utils.getDimension(R.dimen.dp_104)
            else 0
        )
    }
}
