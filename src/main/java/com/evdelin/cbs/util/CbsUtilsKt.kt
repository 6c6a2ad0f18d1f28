/*
 * Shared helpers for the app's UI. They map exchange codes, member levels, company tags, scores
 * and ability indexes to resource IDs or display strings, build rounded backgrounds, format
 * numbers and turn HTML into styled text. Most lookups return resource IDs rather than color ints,
 * so callers resolve them with getColor; addTagView does this itself and draws through
 * setRoundBackground. The span helpers layer on each other: ssbSetTextSizeColor and ssbSetTextSize
 * delegate to applyColorSpan and applyBoldSpan. renderHtmlText is the main flow: it parses, trims,
 * optionally truncates and then highlights "$name(code)$" labels before binding the text to a
 * TextView.
 */
package com.evdelin.cbs.util

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.evdelin.cbs.R
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.base.Market
import com.evdelin.cbs.config.CbsDomainManager
import com.evdelin.cbs.widget.ColorClickableSpan
import com.evdelin.framework.utils.DensityUtils
import java.math.BigDecimal

/**
 * 共用工具函数。
 */

// --- 背景与颜色资源 ---

/**
 * 为 View 设置圆角描边背景。
 */
fun View.addRangeBorders(radius: Int, strokeWidth: Int, strokeColor: Int) {
    // Radius and stroke width are raw pixels; unlike setRoundBackground no fill color is set, so
    // only the outline is drawn.
    val drawable = GradientDrawable()
    drawable.cornerRadius = radius.toFloat()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setStroke(strokeWidth, strokeColor)
    this.background = drawable
}

/**
 * 图表使用的颜色资源列表。
 */
fun getChartColors(): IntArray {
    // These are resource IDs in a fixed order of six entries, not resolved color ints; chart code
    // must pass each through getColor before drawing.
    return intArrayOf(R.color.stave_plus2, R.color.stave_plus1, R.color.text_grey_default, R.color.stave_minus1, R.color.stave_minus2, R.color.stave_price)
}

/**
 * 将交易所代码转换为所属市场；无法识别时返回 null。
 */
fun exchangeToMarket(enStr: String): Market? = when (enStr) {
    "NAS", "AMEX", "NYSE" -> Market.US
    "TPE", "ROCO" -> Market.TW
    "HKSE" -> Market.HK
    "SHSE", "SZSE" -> Market.CN
    else -> null
}

/**
 * 根据评分返回对应的颜色资源；无法解析时返回默认颜色。
 */
fun getScoreColor(score: String): Int {
    // Stays grey for zero, negative or unparsable scores, since NumberFormatException is swallowed
    // below.
    var color = R.color.text_grey_default
    try {
        val value = score.toFloat()
        // Thresholds are strictly greater-than, so "70" maps to score_above_70's neighbour
        // score_above_50 and "55" also to score_above_50, while "30" lands in score_above_0.
        if (value > 70) {
            color = R.color.score_above_70
        } else if (value > 50) {
            color = R.color.score_above_50
        } else if (value > 30) {
            color = R.color.score_above_30
        } else if (value > 0) {
            color = R.color.score_above_0
        }
    } catch (e: NumberFormatException) {
    }
    return color
}

/**
 * 会员等级代码转换为序号；未知等级返回 -1。
 */
fun getLevelIndex(level: String): Int = when (level) {
    "LV0" -> 0
    "LV1" -> 1
    "LV2" -> 2
    "LV3" -> 3
    else -> -1
}

/**
 * 会员等级代码转换为展示名。
 */
fun getLevelName(level: String): String = when (level) {
    "LV0" -> "免费"
    "LV1" -> "标准"
    "LV2" -> "白金"
    "LV3" -> "专业"
    else -> ""
}

/**
 * 公司类型标签的背景颜色资源。
 */
fun getTagBgColor(tag: String?): Int = when (tag) {
    "NewCompany", "Cyclicals" -> R.color.tag_bg_new_company
    "Stalwarts", "FastGrowers" -> R.color.tag_bg_stalwart
    "Turnarounds" -> R.color.tag_bg_turnaround
    "stib" -> R.color.tag_stib
    "SlowGrowers" -> R.color.tag_bg_default
    else -> R.color.tag_bg_default
}

/**
 * 公司类型标签的文字颜色资源。
 */
fun getTagTextColor(tag: String?): Int = when (tag) {
    "NewCompany" -> R.color.tag_text_new_company
    "Stalwarts", "FastGrowers" -> R.color.tag_text_stalwart
    "Turnarounds" -> R.color.tag_stib
    "stib" -> R.color.tag_text_stib
    "Cyclicals" -> R.color.highlight_link
    "SlowGrowers" -> R.color.text_grey_default
    else -> R.color.tag_text_default
}

/**
 * 交易所代码对应的货币符号；无法识别时原样返回。
 */
fun getCurrencySymbol(enStr: String): String = when (enStr) {
    "NAS", "AMEX", "NYSE" -> "\$"
    "TPE", "ROCO" -> "NT\$"
    "HKSE" -> "HK\$"
    "SHSE", "SZSE" -> "¥"
    else -> enStr
}

// --- 通知设置引导 ---

/**
 * 打开通知权限设置页。
 *
 * @param context 调用方上下文。
 */
fun openNotificationSettings(context: Context) {
    val intent = Intent()
    // The first attempt carries both the standard extras and the "app_package"/"app_uid" pair; if
    // startActivity throws, the catch falls back to the app details screen.
    try {
        // 同时带上不同系统版本所需的参数
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        intent.putExtra("android.provider.extra.CHANNEL_ID", context.applicationInfo.uid)
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
        // The same Intent is reused, so the extras from the first attempt stay attached alongside
        // the new action and package URI.
        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.putExtra("package", context.packageName)
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

}

fun View.setRoundBackground(
    radius: Int,
    strokeWidth: Int,
    strokeColor: Int,
    color: Int
) {
    // Same shape as addRangeBorders but also fills the body; all sizes are pixels.
    val background = GradientDrawable()
    background.cornerRadius = radius.toFloat()
    background.shape = GradientDrawable.RECTANGLE
    background.setStroke(strokeWidth, strokeColor)
    background.setColor(color)
    this.background = background
}

// --- SpannableString 辅助工具 ---

/**
 * 将 HTML 内容转换为纯文本，并去除末尾的换行符。
 */
fun htmlToText(content: String): String {
    // Both branches yield a Spanned; the cast on the next line expects it to be a
    // SpannableStringBuilder.
    val spanned = if (Build.VERSION.SDK_INT >= 24) {
        Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(content)
    }
    val builder = spanned as SpannableStringBuilder
    // Rebuilding from toString drops every HTML span, so only the plain text survives.
    var spanStr = SpannableStringBuilder(builder.toString())
    // Each pass deletes one trailing '\n' until none remain, e.g. "a\n\n" becomes "a".
    while (spanStr.endsWith("\n")) {
        spanStr = spanStr.replace(spanStr.lastIndex, spanStr.length, "")
    }
    return spanStr.toString()
}

/**
 * 将 HTML 富文本内容处理为可直接用于 TextView 展示的富文本。
 * - 去除末尾多余的换行符
 * - 可按三行长度截断并追加“全文”
 * - 高亮 $xxx(代码)$ 形式的标签，并支持点击回调
 *
 * @param textView  要渲染内容的 TextView。
 * @param content   要转换的 HTML 数据。
 * @param collapse  当为 true 时，超长文本截断并追加“...全文”。
 * @param onClick   点击标签的回调（参数为标签括号中的代码部分）。为 null 时标签只设置颜色。
 * @return          处理后的 SpannableStringBuilder。
 */
fun renderHtmlText(
    textView: TextView,
    content: String,
    collapse: Boolean = false,
    onClick: ((code: String) -> Unit)?
): SpannableStringBuilder {
    val spanned = if (Build.VERSION.SDK_INT >= 24) {
        Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(content)
    }
    // HTML styling is discarded here; the only spans on the result are the ones this function adds
    // below.
    val s = (spanned as SpannableStringBuilder).toString()
    var ssb = SpannableStringBuilder(s)
    // 去除末尾的额外换行符
    while (ssb.endsWith("\n")) {
        ssb = ssb.replace(ssb.lastIndex, ssb.length, "")
    }

    // 需要折叠时对全文进行缩略
    if (collapse) {
        // 按平均字宽估算三行能容纳的字符数
        val fixTextView = TextPaint(Paint.ANTI_ALIAS_FLAG)
        fixTextView.textSize = textView.textSize
        val fixTextWidth = fixTextView.measureText(ssb.toString())
        // Estimates three lines of characters from the average glyph width, e.g. 960px usable
        // width and 200 chars measuring 6000px give 30px each, 32 per line, so 96. An empty string
        // gives a NaN average that toInt turns into 0, and coerceAtLeast(1) avoids dividing by
        // zero.
        var newLineIndex =
            3 * ((DensityUtils.getScreenWidth() - DensityUtils.dp2px(40)) / (fixTextWidth / ssb.length).toInt().coerceAtLeast(1))
        // 最大长度
        if (newLineIndex < ssb.length) {
            // 判断截断处是否落在标签中，若是则从标签开头截断
            newLineIndex -= 3
            // Backs off three characters for the "..." and then finds the nearest '$' on each side
            // of the cut point.
            var leftLabelIndex = -1
            for (i in newLineIndex downTo 0) {
                if (ssb[i] == '$') {
                    leftLabelIndex = i
                    break
                }
            }
            var rightLabelIndex = -1
            for (i in newLineIndex until ssb.length) {
                if (ssb[i] == '$') {
                    rightLabelIndex = i
                    break
                }
            }
            // If the '$' pair around the cut contains both parentheses, the cut would split a
            // label, so truncation moves to the label's opening '$' and the whole label is
            // dropped.
            if (leftLabelIndex != -1 && rightLabelIndex != -1) {
                val label = ssb.subSequence(leftLabelIndex, rightLabelIndex + 1).toString()
                if (label.contains('(') && label.contains(')'))
                    newLineIndex = leftLabelIndex
            }
            // 实际对文本全文进行缩略的地方
            ssb = ssb.replace(newLineIndex, ssb.length, "").append("...全文")
            // 设置全文的颜色标签
            ssb.applyColorSpan(
                CBSApplication.getInstance().resources.getColor(R.color.highlight_link),
                ssb.length - 2,
                ssb.length
            )
        }
    }
    // 对标签高亮
    var leftIndex = ssb.indexOf('$', 0)
    // Walks '$' pairs left to right. For "$5 and $Apple(AAPL)$" the first pair has no parentheses,
    // so the second '$' becomes the new start and "$Apple(AAPL)$" is highlighted.
    while (leftIndex != -1) {
        val rightIndex = ssb.indexOf('$', leftIndex + 1)
        if (rightIndex != -1) {
            // 当前的索引构成一对 $标签$
            val label = ssb.subSequence(leftIndex, rightIndex + 1).toString()
            if (label.indexOf('(') != -1 && label.indexOf(')') != -1) {
                // 没有回调时仅设置颜色
                if (onClick == null) {
                    val colorInt = CBSApplication.getInstance().resources.getColor(R.color.highlight_link)
                    ssb.applyColorSpan(colorInt, leftIndex, rightIndex + 1)
                } else {
                    // 设置点击事件
                    val colorInt = CBSApplication.getInstance().resources.getColor(R.color.highlight_link)
                    ssb.setSpan(
                        object : ColorClickableSpan(colorInt) {
                            override fun onClick(widget: View) {
                                // Extracts the text between the first '(' and first ')' of the
                                // label, e.g. "$Apple(AAPL)$" passes "AAPL" to onClick.
                                var il = label.indexOf('(')
                                val ir = label.indexOf(')')
                                if (il != -1 || ir != -1) {
                                    il += 1
                                    val code = label.substring(il, ir)
                                    onClick(code)
                                }
                            }
                        },
                        leftIndex,
                        rightIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // After a real label, searching resumes past its closing '$', so that '$' is never
                // reused as an opener.
                leftIndex = ssb.indexOf('$', rightIndex + 1)
            } else {
                // 不是标签时，右侧的 $ 作为下一个标签的起点
                leftIndex = rightIndex
            }
        } else {
            // A lone '$' with no partner ends the scan.
            leftIndex = -1
        }
    }
    textView.text = ssb
    // Without LinkMovementMethod the TextView would not dispatch taps to the clickable spans.
    textView.movementMethod = LinkMovementMethod.getInstance()
    return ssb
}

/**
 * 应用文本大小（像素）和前景色跨度，可选粗体。
 */
fun SpannableStringBuilder.ssbSetTextSizeColor(
    size: Int,
    color: Int,
    stIndex: Int,
    edIndex: Int,
    isBold: Boolean
) {
    applyColorSpan(color, stIndex, edIndex)

    // AbsoluteSizeSpan with an int size is in pixels; INCLUSIVE_EXCLUSIVE extends the span to text
    // inserted at its start but not at its end.
    setSpan(AbsoluteSizeSpan(size), stIndex, edIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    if (isBold) {
        // 设置粗体
        applyBoldSpan(stIndex, edIndex, true)
    }
}

/**
 * 应用字体大小（像素）跨度及粗细样式。
 */
fun SpannableStringBuilder.ssbSetTextSize(
    size: Int,
    stIndex: Int,
    edIndex: Int,
    isBold: Boolean
) {
    setSpan(AbsoluteSizeSpan(size), stIndex, edIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    // A false isBold still sets an explicit NORMAL StyleSpan rather than skipping the span.
    applyBoldSpan(stIndex, edIndex, isBold)
}

/**
 * 应用粗体或常规样式跨度。
 */
fun SpannableStringBuilder.applyBoldSpan(stIndex: Int, edIndex: Int, isBold: Boolean = true) {
    setSpan(
        StyleSpan(if (isBold) Typeface.BOLD else Typeface.NORMAL),
        stIndex,
        edIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
}

/**
 * 应用前景色跨度。
 */
fun SpannableStringBuilder.applyColorSpan(color: Int, stIndex: Int, edIndex: Int) {
    setSpan(ForegroundColorSpan(color), stIndex, edIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * 应用图片跨度。
 */
fun SpannableStringBuilder.setImageSpan(
    drawable: Drawable,
    stIndex: Int,
    edIndex: Int,
    verticalAlignment: Int = ImageSpan.ALIGN_BASELINE
) {
    setSpan(ImageSpan(drawable, verticalAlignment), stIndex, edIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

// --- 简易 Toast 工具 ---

/**
 * 显示一个短时长的 Toast。
 */
fun showToast(text: String) {
    // Uses the application context, so it works without an Activity but must run on a thread with
    // a Looper.
    Toast.makeText(CBSApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
}

// --- 数值/文本格式化 ---

/**
 * 将浮点型内容转换为形如 xx亿/xx万/xxx 的规范文本。
 *
 * @param src 要处理的浮点型内容。
 */
fun formatLargeNumber(src: String): String {
    // 单位 万亿
    val quadrillion = BigDecimal("1000000000000")
    // 单位 百亿
    val tenBillion = BigDecimal("10000000000")
    // 单位 亿
    val billion = BigDecimal("100000000")
    // 单位 万
    val decaThousand = BigDecimal("10000")
    val srcNum: BigDecimal
    try {
        srcNum = BigDecimal(src)
    } catch (e: Exception) {
        return src
    }
    // Each comparison is strictly greater, so exactly 10000 falls through and is printed
    // unchanged. For example, 123456789 exceeds 100000000, divides to 1.23456789 and rounds
    // half-up to "1.23亿".
    return when {
        srcNum.compareTo(quadrillion) == 1 -> "${srcNum.divide(quadrillion, 2, BigDecimal.ROUND_HALF_UP).toPlainString()}万亿"
        srcNum.compareTo(tenBillion) == 1 -> "${srcNum.divide(tenBillion, 2, BigDecimal.ROUND_HALF_UP).toPlainString()}百亿"
        srcNum.compareTo(billion) == 1 -> "${srcNum.divide(billion, 2, BigDecimal.ROUND_HALF_UP).toPlainString()}亿"
        srcNum.compareTo(decaThousand) == 1 -> "${srcNum.divide(decaThousand, 2, BigDecimal.ROUND_HALF_UP).toPlainString()}万"
        else -> srcNum.toString()
    }
}

fun formatPrice(priceStr: String?): String {
    try {
        if (priceStr == null) return ""
        val src = BigDecimal(priceStr)
        val num = BigDecimal(1)
        // Dividing by one only fixes the scale at two decimals, e.g. "12.345" becomes "12.35" and
        // "7" becomes "7.00"; null yields "".
        return src.divide(num, 2, BigDecimal.ROUND_HALF_UP).toPlainString()
    } catch (e: NumberFormatException) {
        // Non-numeric input is returned as given.
        return priceStr!!
    }
}

// --- 视图与交互 ---

/**
 * 向标签容器中添加一个公司类型标签。
 */
fun addTagView(context: Context, tag: String?, tagCn: String, tagLayout: ViewGroup) {
    val view = TextView(context)
    val params = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Only a right margin is set, so tags added in sequence are spaced 10dp apart.
    params.rightMargin = DensityUtils.dp2px(10)
    view.layoutParams = params
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
    view.setTextColor(view.resources.getColor(getTagTextColor(tag)))
    val padding = DensityUtils.dp2px(2)
    view.setPadding(padding, 0, padding, 0)
    view.text = tagCn
    // Stroke and fill share the tag background color, so the border blends into the body; radius 5
    // and stroke 1 are raw pixels.
    view.setRoundBackground(
        5,
        1,
        context.resources.getColor(getTagBgColor(tag)),
        context.resources.getColor(getTagBgColor(tag))
    )
    tagLayout.addView(view)
}

/**
 * 用浏览器打开网站页面。
 */
fun openWebsite(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW)
    // The target URL is whatever CbsDomainManager currently supplies.
    intent.data = Uri.parse(CbsDomainManager.getWebsiteUrl())
    context.startActivity(intent)
}

/**
 * 校验手机号：非空且不少于 11 位时回调 true 和号码，否则回调 false 和空串。
 */
fun checkPhoneNum(inputPhoneNum: String, hold: (Boolean, String) -> Unit) {
    // Only the length is tested, so any string of 11 or more characters passes back true with
    // itself.
    if (inputPhoneNum.isNotEmpty() && inputPhoneNum.length >= 11) {
        hold(true, inputPhoneNum)
    } else {
        hold(false, "")
    }
}

/**
 * 暂时禁用 View，500 毫秒后恢复，防止重复点击。
 */
fun preventDoubleClick(view: View) {
    view.isEnabled = false
    // If this is called twice within 500ms, the first callback re-enables the view early.
    runDelayed(500L) {
        view.isEnabled = true
    }
}

/**
 * 延迟执行指定操作。
 */
fun runDelayed(delayMillis: Long, doThis: () -> Unit) {
    // The no-argument Handler binds to the calling thread's Looper, so this must be called from a
    // Looper thread such as the main thread.
    Handler().postDelayed({ doThis() }, delayMillis)
}

// --- 财务能力维度 ---

/**
 * 财务能力维度对应的颜色资源。
 */
fun getAbilityColor(index: Int): Int {
    // Indexes 0 and 5 share highlight_link; any other index returns grey.
    return when (index) {
        0 -> R.color.highlight_link
        1 -> R.color.ability_operation
        2 -> R.color.action_blue
        3 -> R.color.tag_stib
        4 -> R.color.score_above_70
        5 -> R.color.highlight_link
        else -> R.color.text_grey_default
    }
}

/**
 * 财务能力维度名称。
 */
fun getAbilityNames(): Array<String> {
    return arrayOf("现金流", "营运能力", "盈利能力", "财务结构", "偿债能力")
}

/**
 * 财务能力维度对应的图标资源。
 */
fun getAbilityIcon(index: Int): Int {
    // Index 0 and anything outside 1–5 fall back to light_mosaic.
    return when (index) {
        1 -> R.drawable.light_gray
        2 -> R.drawable.light_red
        3 -> R.drawable.light_yellow
        4 -> R.drawable.light_green
        5 -> R.drawable.light_blue
        else -> R.drawable.light_mosaic
    }
}

/**
 * 估值等级对应的展示文字。
 */
fun getValuationLevelName(level: Int): String {
    // Levels outside 1–5 return an empty string.
    return when (level) {
        1 -> "观望"
        2 -> "过热"
        3 -> "中等"
        4 -> "低价"
        5 -> "低估"
        else -> ""
    }
}
