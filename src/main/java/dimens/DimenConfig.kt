/*
 * Gives layout sizes in pixels, each worked out from a fixed dp value on every read, since the
 * properties are getters with nothing cached. Many members are aliases of one value, e.g. the
 * item-spacing family all call itemSpacing(), so changing one base value changes every alias. The
 * JvmName annotations rename property getters that would otherwise get the same JVM name as a
 * function declared next to them.
 */
package dimens

import app.ui.dpToPx
import app.ui.dpToPxInt

/**
 * The app's fixed sizes in pixels of the current display (each converted from dp when read).
 */
object DimenConfig {

    // avatars, flags and icons
    val avatarSize: Int
        /**
         * Renamed to avatarSizePx, as the default getter name getAvatarSize is taken by the
         * function below.
         */
        @JvmName("avatarSizePx") get() = dpToPxInt(48f)

    fun avatarSize(): Int = avatarSize

    fun getAvatarSize(): Int = avatarSize

    /**
     * 96dp, twice the avatar size; ossSize() gives the 48dp avatarSize instead.
     */
    fun getAvatarOssSize(): Int = dpToPxInt(96f)

    fun ossSize(): Int = avatarSize

    fun flagWidth(): Int = dpToPxInt(24f)

    fun flagHeight(): Int = dpToPxInt(16f)

    fun channelIconWidth(): Int = dpToPxInt(40f)

    fun messageStatusSize(): Int = dpToPxInt(14f)

    fun iconSize(): Int = dpToPxInt(24f)

    val thumbnailSize: Int
        get() = dpToPxInt(120f)

    fun giftItemWidth(): Int = dpToPxInt(64f)

    fun giftImageWidth(): Int = dpToPxInt(56f)

    val cornerRadius: Float
        /**
         * Kept as an unrounded Float; renamed so it does not share a JVM signature with
         * cornerRadius().
         */
        @JvmName("cornerRadiusPx") get() = dpToPx(8f)

    fun cornerRadius(): Float = cornerRadius

    // dividers of lists
    fun getItemSpace(): Int = dpToPxInt(1f)

    /**
     * getItemSpace and the dividers below are all 1dp.
     */
    fun getTimeDivider(): Int = dpToPxInt(1f)

    fun getReasonDivider(): Int = dpToPxInt(1f)

    fun dividerSize(): Int = dpToPxInt(1f)

    fun itemDividerHeight(): Int = dpToPxInt(1f)

    // spacing between list items
    fun itemSpacing(): Int = dpToPxInt(8f)

    /**
     * From here the spacing functions all return itemSpacing(), 8dp.
     */
    fun getItemSpacing(): Int = itemSpacing()

    fun getRvItemSpacing(): Int = itemSpacing()

    fun spacing(): Int = itemSpacing()

    fun getSpacing(): Int = itemSpacing()

    fun listItemSpacing(): Int = itemSpacing()

    fun dividerSpacing(): Int = itemSpacing()

    fun getDividerSpacing(): Int = itemSpacing()

    val topSpacing: Int
        /**
         * Java callers read this as topSpacingPx().
         */
        @JvmName("topSpacingPx") get() = itemSpacing()

    fun topSpacing(): Int = topSpacing

    fun bottomSpace(): Int = dpToPxInt(12f)

    fun getBottomSpacing(): Int = bottomSpace()

    fun tagSpacing(): Int = dpToPxInt(8f)

    fun ratingSpacing(): Int = dpToPxInt(8f)

    fun tagHeight(): Int = dpToPxInt(28f)

    fun tagMargin(): Int = dpToPxInt(6f)

    fun itemHeight(): Int = dpToPxInt(32f)

    fun getEdgeOffset(): Int = dpToPxInt(12f)

    fun getGapOffset(): Int = dpToPxInt(8f)

    // margins and paddings
    val startMargin: Int
        /**
         * Renamed, as getStartMargin is taken by the function below.
         */
        @JvmName("startMarginPx") get() = dpToPxInt(16f)

    fun getStartMargin(): Int = startMargin

    val endMargin: Int
        /**
         * Renamed for the same reason as startMargin; getMarginEnd and getRtlMarginEnd give the
         * same 16dp.
         */
        @JvmName("endMarginPx") get() = dpToPxInt(16f)

    fun getEndMargin(): Int = endMargin

    fun getMarginEnd(): Int = endMargin

    fun getRtlMarginEnd(): Int = endMargin

    val topMargin: Int
        get() = dpToPxInt(12f)

    val bottomMargin: Int
        get() = dpToPxInt(12f)

    /**
     * Half the 12dp topMargin.
     */
    fun selectedTopMargin(): Int = dpToPxInt(6f)

    fun horizontalMargin(): Int = dpToPxInt(16f)

    fun horizontalPadding(): Int = dpToPxInt(12f)

    /**
     * The gaps of a two-column grid together (both edges and the middle).
     */
    fun horizontalSpacing(): Int = dpToPxInt(24f)

    val notificationMargin: Int
        get() = dpToPxInt(16f)

    /**
     * 50dp.
     */
    fun getBottomBarHeight(): Int = dpToPxInt(50f)

    fun getScrollOffset(): Int = dpToPxInt(60f)
}
