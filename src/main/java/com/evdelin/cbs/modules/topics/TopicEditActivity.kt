/*
 * Lets the user write a new topic or, when a token extra is supplied, a reply to that topic, and
 * publishes it through TopicPresenter, whose results come back as messages to handleMessage. In
 * topic mode the text is kept as a draft in DefaultPrefs under the company code or "topic_draft";
 * it is loaded in onCreate and saved or removed on exit. Mentions are written as $name(code)$:
 * typing a single '$' opens SearchActivity, whose result replaces that '$' with a tag, and
 * deleting a tag's closing '$' removes the whole tag. ContentWatcher keeps draft and
 * cursorPosition in step with the editor, and the re-renders in restoreContentText,
 * onActivityResult and removeMentionBlock detach it first.
 */
package com.evdelin.cbs.modules.topics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.api.model.EasyCompanyModel
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.api.model.TopicComment
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.modules.search.activity.SearchActivity
import com.evdelin.cbs.modules.topics.detail2.TopicPresenter
import com.evdelin.cbs.util.DefaultPrefs
import com.evdelin.cbs.util.renderHtmlText
import com.evdelin.cbs.util.addRangeBorders
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.TopicEditText
import com.evdelin.framework.utils.Logger
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.KeyboardUtils

/**
 * 发表攒一帖
 */
class TopicEditActivity : BaseCbsActivity() {
    private lateinit var tvCancel: TextView
    private lateinit var tvPublish: TextView
    private lateinit var etContent: TopicEditText
    private lateinit var tvTitle: TextView
    private var company: Company? = null
    /**
     * When non-null the screen is in reply mode: no draft is loaded or saved, and publishing posts
     * a comment on this token instead of creating a topic.
     */
    private var token: String? = null
    private lateinit var mTopicLogic: TopicPresenter
    /**
     * Index in draft where the last edit began; after a single '$' is typed it points at that '$',
     * which onActivityResult replaces with the chosen tag.
     */
    private var cursorPosition: Int = 0 // 光标位置
    /**
     * Mirror of the editor text, updated by the watcher and edited by the mention logic before
     * being rendered back into etContent.
     */
    private var draft: String = "" // 用户输入

    private val contentWatcher = ContentWatcher()

    override fun onPreInit() {
        mTopicLogic = TopicPresenter(this, mHandler)
    }

    private fun loadDraft() {
        if (token != null) {
            tvTitle.text = "发表回答"
        } else {
            // Company mode reads the draft saved under the company code, falling back to a
            // starting mention tag $name(code)$; without a company the shared "topic_draft" key is
            // read, and a null result becomes an empty string.
            draft = company?.let { DefaultPrefs.getString2(it.code, null) ?: "$${it.name}(${it.code})$" }
                    ?: DefaultPrefs.getString2("topic_draft", "") ?: ""
            if (draft.isNotEmpty()) {
                renderHtmlText(etContent, draft, false, null)
                etContent.setSelection(draft.length)
            }
            // Only topic mode refreshes the publish button here; in reply mode the button keeps
            // whatever state it already has.
            updatePublishState()
        }
    }

    private fun bindListeners() {
        tvCancel.setOnClickListener { confirmExit() }
        tvPublish.setOnClickListener {
            val input: String = etContent.text.toString().trim()
            // The six-character minimum is checked on trimmed text in both modes; topic mode also
            // applies isValidTopic, which does not count mention tags.
            if (input.length < 6) {
                showToast("至少输入6个字符")
                return@setOnClickListener
            }
            if (token != null) {
                mTopicLogic.postComment(token!!, input)
                tvPublish.isEnabled = false
                handleBack()
            } else {
                if (isValidTopic(input)) {
                    // The topic body is sent wrapped in a div element.
                    mTopicLogic.createTopic("<div>$input</div>")
                    tvPublish.isEnabled = false
                    handleBack()
                } else {
                    showToast("至少输入6个字符")
                }
            }
        }
        etContent.addTextChangedListener(contentWatcher)
        // Enter key presses are consumed, so they do not reach the editor's default handling.
        etContent.setOnEditorActionListener(EditorActionListener)
    }

    /**
     * 退出确认
     */
    private fun confirmExit() {
        if (token != null) {
            finish()
        } else {
            // An empty editor exits without asking, leaving any previously saved draft in place.
            if (etContent.text.toString().isEmpty()) {
                finish()
                return
            }
            TwoActionDialog.show(supportFragmentManager, "保存草稿", {
                this@TopicEditActivity.saveDraft()
                finish()
            }, "不保存", {
                // Discarding deletes the stored draft under the same key that saveDraft and
                // loadDraft use.
                DefaultPrefs.remove2(company?.code ?: "topic_draft")
                finish()
            })
        }
    }

    private fun saveDraft() {
        company?.let {
            DefaultPrefs.putString2(it.code, etContent.text.toString())
        } ?: run {
            DefaultPrefs.putString2("topic_draft", etContent.text.toString())
        }
    }

    // 重新为输入框设置文本
    private fun restoreContentText() {
        // Detached so the re-render does not re-enter onTextChanged and trigger another re-render.
        etContent.removeTextChangedListener(contentWatcher)
        renderHtmlText(etContent, draft, false, null)
        etContent.setSelection(cursorPosition)
        etContent.addTextChangedListener(contentWatcher)
    }

    /**
     * Publishing is enabled only while draft is non-empty; the border and text colours switch
     * between primary and grey to match.
     */
    private fun updatePublishState() {
        if (draft.isNotEmpty()) {
            tvPublish.addRangeBorders(
                DensityUtils.dpToPx(1), DensityUtils.dpToPx(1),
                resources.getColor(R.color.colorPrimary)
            )
            tvPublish.setTextColor(resources.getColor(R.color.colorPrimary))
            tvPublish.isEnabled = true
        } else {
            tvPublish.addRangeBorders(
                DensityUtils.dpToPx(1), DensityUtils.dpToPx(1),
                resources.getColor(R.color.colorTextGrey)
            )
            tvPublish.setTextColor(resources.getColor(R.color.colorTextGrey))
            tvPublish.isEnabled = false
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        refreshDelegate()
        // Every result message re-enables the button that the publish click disabled, whatever the
        // message code.
        tvPublish.isEnabled = true
        when (msg.what) {
            // On 197 the stored draft is cleared, a success toast is shown, and the loaded topic
            // is posted on the event bus with key 9.
            197 -> {
                DefaultPrefs.remove2(company?.code ?: "topic_draft")
                showToast("发布成功")
                finish()
                eventBus.post(
                    IntObjectPair(
                        9,
                        mTopicLogic.loadedTopic
                    )
                )
            }
            203 -> {
                showToast("评论成功")
                finish()
                // The returned comment is wrapped in a TopicBean carrying this token and posted
                // with key 7; nothing is posted when it is null.
                val loadedPublisher: TopicComment? = mTopicLogic.loadedComment
                if (loadedPublisher != null) {
                    val newPublisher = TopicBean()
                    newPublisher.token = token
                    newPublisher.comments = arrayListOf(loadedPublisher)
                    eventBus.post(
                        IntObjectPair(
                            7,
                            newPublisher
                        )
                    )
                }
            }
            198, 204 -> {
                // These codes show the presenter's stored error message, if there is one.
                mTopicLogic.somethingWrong?.let { showToast(it.message) }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (intent == null) {
            // Without result data, or when the result is not OK, the typed '$' stays as plain
            // text.
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the one the watcher passes when it opens SearchActivity.
            if (requestCode == 1) {
                (intent.getSerializableExtra("company") as? EasyCompanyModel)?.let { item ->
                    val insert = "$${item.n}(${item.c})$"
                    // The '$' at cursorPosition is replaced by the tag: with draft "ab$cd",
                    // cursorPosition 2 and a company with n = X and c = 1, the result is
                    // "ab$X(1)$cd" with cursorPosition 8. A one-character draft "$" matches the 0
                    // branch first and becomes just the tag.
                    when (cursorPosition) {
                        0 -> {
                            draft = insert + draft.substring(1, draft.length)
                            cursorPosition = insert.length
                        }
                        draft.lastIndex -> {
                            draft = draft.substring(0, draft.lastIndex) + insert
                            cursorPosition = draft.length
                        }
                        else -> {
                            val former = draft.substring(0, cursorPosition)
                            val afterCursor = draft.substring(cursorPosition + 1, draft.length)
                            draft = former + insert + afterCursor
                            cursorPosition = former.length + insert.length
                        }
                    }
                    // Same detach, render and reattach sequence as restoreContentText, using the
                    // updated cursor.
                    etContent.removeTextChangedListener(contentWatcher)
                    renderHtmlText(etContent, draft, false, null)
                    etContent.setSelection(cursorPosition)
                    etContent.addTextChangedListener(contentWatcher)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_edit)
        company = intent.getSerializableExtra("company") as Company?
        token = intent.getSerializableExtra("token") as String?
        tvTitle = findViewById(R.id.tv_title)
        tvCancel = findViewById(R.id.tv_cancel)
        tvPublish = findViewById(R.id.tv_publish)
        etContent = findViewById(R.id.et_content)
        bindListeners()
        loadDraft()
    }

    override fun onStart() {
        super.onStart()
        // Each time the screen becomes visible the cursor moves to the end of the text and the
        // keyboard is shown.
        etContent.setSelection(etContent.text.toString().length)
        KeyboardUtils.showKeyboard(etContent)
    }

    private inner class ContentWatcher : TextWatcher {
        /**
         * Full text before the current change, compared by length to detect deletions and passed
         * to removeMentionBlock.
         */
        private var textBefore: String = ""

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
            textBefore = s.toString()
            Logger.e("edit before", "char=$s, start=$start, count=$count, after=$after")
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            Logger.e("edit on", "char=$s, start=$start, count=$count, before=$before")
            draft = s.toString()
            // start is where the change began; for a one-character deletion or a single typed '$'
            // it is that character's index.
            cursorPosition = start
            // A shorter result means characters were removed; equal or longer results, including
            // replacements, take the insertion branch.
            if (textBefore.length > s.length) { // 删除字符
                //判断到公司名称，约束删除公司名称的逻辑。
                removeMentionBlock(textBefore, start)
            } else { //添加字符
                // Only a single typed '$' opens the search, and cursorPosition is left on that '$'
                // for onActivityResult to replace.
                if (count == 1 && s.toString()[start] == '$') {
                    //如果是公司，则唤起搜索界面
                    SearchActivity.startForResult(this@TopicEditActivity, 1)
                } else {
                    // Moves the cursor past the inserted text, then renders draft back into the
                    // editor.
                    cursorPosition += count
                    restoreContentText()
                }
            }
            // Runs after every change, including deletions that removed a whole tag.
            updatePublishState()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    companion object {
        /**
         * A non-null token opens reply mode; company sets the draft key and the starting mention.
         */
        fun start(context: Context, token: String?, company: Company?) {
            val intent = Intent(context, TopicEditActivity::class.java)
            intent.putExtra("company", company)
            intent.putExtra("token", token)
            context.startActivity(intent)
        }
    }

    /**
     * 阈值：6个有效文字
     */
    fun isValidTopic(topic: String): Boolean {
        // Counts the characters outside $name(code)$ tags. Example: "ab$X(1)$cd" (length 10)
        // counts 2 before the tag and skips the tag; no '$' follows index 8, so it returns 2 + 2
        // >= 6, which is false.
        val compareText = topic
        if (compareText.length < 6) {
            return false
        }
        //截取$公司$片段
        var start = compareText.indexOf('$')
        if (start == -1) { //无公司名称
            return true
        }
        // Characters before the first '$' always count.
        var count = start
        while (start < compareText.length) {
            val end = compareText.indexOf('$', start + 1)
            if (end == -1) {
                // No closing '$' is left, so the rest of the string from start, including that
                // '$', counts.
                return count + (compareText.length - start) >= 6
            }
            //判断公司标签是否合法
            val temp = compareText.substring(start, end + 1)
            if (temp.contains('(') && temp.contains(')')) {
                // A complete tag is skipped without counting, and scanning resumes just after it.
                start = end + 1
            } else {
                count += end - start
                // Not a tag: its characters count, and the closing '$' becomes the opening of the
                // next span.
                start = end
            }
            if (count >= 6) {
                return true
            }
        }
        return false
    }

    /**
     * 移除一个公司名称标签
     *
     * @param before 移除前的字符串
     * @param mid 被移除的字符的位置
     */
    private fun removeMentionBlock(before: String, mid: Int) {
        // Only a deleted '$' at mid matters: the code looks backward for the opening '$' and, if
        // the span between them holds both parentheses, removes that whole span from draft.
        if (before.length <= 1) return
        val currentChar = before[mid]
        if (currentChar == '$') {
            val front = mid - 1
            var midFront = front
            // When no earlier '$' exists, the span falls back to the two characters ending at mid.
            while (true) { //找到字符串首部的'$'
                if (midFront < 0) {
                    midFront = front
                    break
                }
                if (before[midFront] == '$') {
                    break
                }
                midFront--
            }
            if (midFront > front) {
                return
            }
            // 被删除的'$'位于开头时前面没有标签
            if (midFront < 0) {
                // Reached only when mid is 0, because front is then -1.
                return
            }
            // With before "ab$X(1)$cd" and mid 7, midFront is 2 and the chip is "$X(1)$"; the last
            // branch yields draft "abcd" with cursorPosition 2.
            val replacedChip = before.substring(midFront, mid + 1)
            if (replacedChip.contains('(') && replacedChip.contains(')')) {
                // When the chip ends the text, everything from its opening '$' onward is dropped;
                // if the chip is the whole text, draft becomes empty.
                if (mid == before.lastIndex) { //移除最末尾的标签（即删掉标签的后部，保留前部）
                    draft = before.substring(0,mid-replacedChip.length + 1)
                    cursorPosition = mid - replacedChip.length + 1
                } else if (mid == replacedChip.lastIndex) { //移除首部标签（即删除标签的前部，保留后部）
                    draft = before.substring(mid +1,before.length)
                    cursorPosition = 0
                } else {
                    draft = before.substring(0, mid - replacedChip.length + 1) +
                            before.substring(mid + 1, before.length)
                    cursorPosition = mid - replacedChip.length + 1
                }
                //重新给输入框设置文本
                etContent.removeTextChangedListener(contentWatcher)
                renderHtmlText(etContent, draft, false, null)
                etContent.setSelection(cursorPosition)
                etContent.addTextChangedListener(contentWatcher)
            }
        }

    }

}
