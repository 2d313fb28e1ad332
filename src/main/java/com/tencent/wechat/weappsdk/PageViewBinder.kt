/*
 * Builds and shows the authorization dialog for one page of auth data. renderPage first requires
 * at least one scope with a non-empty name; otherwise it reports a cancel through
 * AuthCanceledAction and shows nothing. It then takes a custom dialog factory from the
 * RuntimeContext when one is present. Next it fills the dialog's texts, avatar and option list
 * from the page, and calls show last. onPageActionClick is wired to the detail button and pushes a
 * ResizeHost sheet with the detail text onto the runtime's sheet stack.
 */
package com.tencent.wechat.weappsdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * PageViewBinder: binds an auth page to an auth dialog in the RuntimeContext and shows it.
 */
object PageViewBinder {
    fun renderPage(state: RuntimeContext, page: AuthPageData, callback: AuthResultCallback) {
        // All early exits below share this one action, so each of them reports the same
        // JS_AUTH_CANCELED result.
        val cb = AuthCanceledAction(callback)
        val scopes = page.scopes
        if (scopes == null) {
            cb()
            return
        }
        val firstScope = scopes.firstOrNull()
        if (firstScope == null) {
            cb()
            return
        }
        val firstScopeName: String? = firstScope.scopeName()
        if (firstScopeName == null || firstScopeName.length == 0) {
            cb()
            return
        }

        // The listener receives the raw callback, the page and the shared cancel action.
        val safeClick = AuthDialogListener(callback, page, cb)

        val scopeInfoList = ArrayList<ScopeInfo>()
        // Every scope becomes a ScopeInfo. When fieldSet[2] or fieldSet[3] is false, desc or
        // detail is replaced by an empty string.
        for (scopeInfo in (page.scopes ?: emptyList())) {
            scopeInfoList.add(
                ScopeInfo(
                    scopeInfo.scopeName(),
                    if (scopeInfo.fieldSet[2]) scopeInfo.desc else "",
                    scopeInfo.authStatus,
                    if (scopeInfo.fieldSet[3]) scopeInfo.detail else ""
                )
            )
        }

        val customFactory = state.getComponent(CustomAuthDialogFactory::class.java)
        // A CustomAuthDialogFactory component takes priority and must also be an AuthDialogFactory
        // for this cast to succeed.
        val factory: AuthDialogFactory =
            if (customFactory != null) customFactory as AuthDialogFactory else DefaultAuthDialogFactory

        val ps: AuthDialog = factory.createHandler(state, safeClick, scopeInfoList)
        val handle: AuthDialogHandle = ps

        // Each optional text follows the same rule: its fieldSet flag picks the field, otherwise
        // an empty string is used. A null title is shown as empty.
        val r: String? = if (page.fieldSet[1]) page.title else ""
        if (r == null) {
            ps.titleView.setText("")
        } else {
            ps.titleView.setText(r)
        }

        val scopeDesc: String? = if (firstScope.fieldSet[2]) firstScope.desc else ""
        ps.scopeDescView.setText(scopeDesc)

        val l: String? = if (page.fieldSet[3]) page.requestDesc else ""
        ps.requestDescView.setText(l)

        val s: String? = if (page.fieldSet[8]) page.tipText else ""
        // Tip and subtitle views are left untouched when the value is null.
        if (s != null) {
            ps.tipView.setText(s)
        }

        val s2: String? = if (page.fieldSet[7]) page.subTitle else ""
        if (s2 != null) {
            ps.subTitleView.setText(s2)
        }

        val s3: String? = if (page.fieldSet[2]) page.iconUrl else ""
        val imageLoader = ImageLoaderHolder.instance
        val c: ImageView = ps.avatarView
        // The default avatar bitmap is cached behind a WeakReference and decoded again only after
        // it has been collected or recycled.
        val cachedBitmap: Bitmap? = DefaultAvatar.cachedBitmap?.get()
        if (cachedBitmap == null || cachedBitmap.isRecycled) {
            val defaultBitmap = BitmapFactory.decodeResource(AppEnv.resources, R.drawable.miniprogram_default_avatar)
            DefaultAvatar.cachedBitmap = WeakReference(defaultBitmap)
        }
        val drawable: RoundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(AppEnv.resources, DefaultAvatar.cachedBitmap!!.get())
        drawable.isCircular = true
        imageLoader.load(c, s3, drawable, AvatarLoadOption)

        val j: String? = if (page.fieldSet[4]) page.detailText else ""
        // The detail button appears only for non-empty detail text, and a click on it opens the
        // detail sheet.
        if (j != null && j.isNotEmpty()) {
            ps.detailButton.setVisibility(View.VISIBLE)
            ps.detailButton.setOnClickListener {
                onPageActionClick(handle, state, page, it)
            }
        } else {
            ps.detailButton.setVisibility(View.GONE)
        }

        val m: String? = if (firstScope.fieldSet[3]) firstScope.detail else ""
        val s4: String = if (m == null) "" else m
        // The scope detail view is always visible and shows an empty string when the first scope
        // has no detail.
        ps.scopeDetailView.setVisibility(View.VISIBLE)
        ps.scopeDetailView.setText(s4)

        // A single profile scope gets a list of profiles to pick from, and any other single scope
        // is just stored as selectedScope. With several scopes, each scope becomes an option
        // instead.
        if (page.scopes.size == 1) {
            if ("scope.userInfo" == firstScope.scopeName() || "scope.userProfileChange" == firstScope.scopeName()) {
                // A missing profile set or an empty profiles list cancels the flow before the
                // dialog is shown.
                if (page.profileData() == null) {
                    cb()
                    return
                }
                val profiles: Collection<*>? = page.profileData().profiles
                if (profiles == null || profiles.isEmpty()) {
                    cb()
                    return
                }
                val userProfileList = ArrayList<AuthOptionItem>()
                for (i in page.profileData().profiles) {
                    val avatarUrl: String? = if (i.fieldSet[2]) i.avatarUrl else ""
                    val displayName: String? = if (i.fieldSet[4]) i.nickname else ""
                    val scopeName: String? = firstScope.scopeName()
                    // A profile starts selected when its id equals selectedId.
                    val isSelected = i.id == page.profileData().selectedId

                    var profileN: String? = if (i.fieldSet[3]) i.desc else ""
                    // Only a null desc triggers the fallback to the page-level defaultDesc. An
                    // unset fieldSet[3] already yields an empty string, which is kept.
                    if (profileN == null) {
                        val profileData = page.profileData()
                        profileN = if (profileData.fieldSet[5]) profileData.defaultDesc else ""
                    }

                    // Profile options pass 0 as the first argument and scope options below pass 1.
                    // The profile id goes last.
                    val item = AuthOptionItem(
                        0,
                        avatarUrl,
                        displayName,
                        scopeName,
                        isSelected,
                        profileN ?: "",
                        i.id
                    )

                    userProfileList.add(item)
                }
                ps.setOptions(userProfileList)
            } else {
                ps.selectedScope = firstScope.scopeName()
            }
        } else {
            val scopeListForLoop = page.scopes
            val scopeListIdx = ArrayList<AuthOptionItem>()
            var loopIdx = 0
            // Only index 0 starts selected; for example, three scopes give the selected flags
            // true, false, false.
            while (loopIdx < scopeListForLoop.size) {
                val item = scopeListForLoop[loopIdx]
                scopeListIdx.add(
                    AuthOptionItem(
                        1,
                        if (item.fieldSet[2]) item.desc else "",
                        if (item.fieldSet[3]) item.detail else "",
                        item.scopeName(),
                        loopIdx == 0,
                        "",
                        0
                    )
                )
                loopIdx = loopIdx + 1
            }

            ps.setOptions(scopeListIdx)
        }

        val authNotice: String? = if (page.fieldSet[9]) page.noticeText else ""
        // The notice block runs only for non-empty noticeText.
        if (authNotice != null && authNotice.isNotEmpty()) {
            var noticeText = ""
            if (page.fieldSet[9]) {
                noticeText = page.noticeText
            }
            val noticeView = ps.noticeView

            if (noticeText.length != 0) {
                if (noticeView.container.visibility != View.VISIBLE) {
                    noticeView.container.setVisibility(View.VISIBLE)
                }
                // Links in the notice go to NoticeLinkClickHandler, and LinkMovementMethod is what
                // lets the spans respond to taps.
                noticeView.textView.setText(LinkSpanBuilder.build(NoticeLinkClickHandler(noticeView), noticeText))
                noticeView.textView.setMovementMethod(LinkMovementMethod.getInstance())
                noticeView.textView.setLinkTextColor(ContextCompat.getColor(noticeView.context, R.color.Link))
                ViewCompat.enableAccessibleClickableSpanSupport(noticeView.textView)
                noticeView.shown = true
            }

            if (state.getComponent(AgreementActionSheetHolder::class.java) != null) {
                throw ClassCastException()
            }
        }
        // show is called only after every view and option list has been filled.
        ps.show(state)
    }

    /**
     * onPageActionClick: opens a sheet with the page's detail text.
     */
    fun onPageActionClick(s2: AuthDialogHandle, state: RuntimeContext, page: AuthPageData, clickedView: View) {
        // Same field rule as in renderPage: without fieldSet[4] the sheet gets an empty string.
        val text: String? = if (page.fieldSet[4]) page.detailText else ""

        if (state.getComponent(AgreementActionSheetHolder::class.java) != null) {
            throw ClassCastException()
        }
        val ps = s2 as AuthDialog
        val env = state.pageEnv.value
        // The dialog content's measured height is passed in; the click can only happen once the
        // dialog has been shown and laid out.
        val ha1 = ResizeHost(text, ps.context, ps.contentView.getMeasuredHeight(), env)
        // Both the dialog's sheet callback and the sheet's own default callback are registered,
        // the dialog's first.
        ha1.addCallback(ps.sheetCallback)
        ha1.addCallback(ha1.defaultCallback)
        // The sheet goes onto the runtime's sheet stack rather than into the dialog itself.
        state.runtime.sheetController.sheetStack.push(ha1)
    }
}
