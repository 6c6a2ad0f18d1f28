package com.evdelin.cbs.topic;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.main.MainTestBase;
import com.evdelin.cbs.modules.topics.TopicsFragment;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;
import com.google.gson.JsonParser;

/** The topic screens: the square tab of the main screen, a topic's detail and the editor. */
abstract class TopicTestBase extends MainTestBase {

    /** Publishes a topic from outside the app (another device of the user); returns its token. */
    static String topic(String token, String text) throws Exception {
        return JsonParser.parseString(call("POST", "/api/v1/topics", token, "content", "<div>" + text + "</div>"))
                .getAsJsonObject().get("token").getAsString();
    }

    /** A user signed in on another device (the app stays signed out); returns the token. */
    static String elsewhere(String phone) throws Exception {
        call("POST", "/api/v1/verification_codes", "", "phone_number", phone, "category", "signin_or_signup");
        return JsonParser.parseString(call("POST", "/api/v1/auth/signin_or_signup", "", "phone_number", phone, "otp", server.sentCode(phone)))
                .getAsJsonObject().get("token").getAsString();
    }

    /** An activity to start the screens from, as the app's own screens do. */
    static android.app.Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /** The square's list, inside the main screen's second tab. */
    static RecyclerView square(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof TopicsFragment)
                    return ((CbsRefreshRecyclerView) c.getView().findViewById(R.id.recycler_content)).getRecyclerView();
        throw new AssertionError("no square");
    }

    /** The shown row whose content holds the text, or null. */
    static View row(RecyclerView list, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null && content.getText().toString().contains(text))
                return list.getChildAt(i);
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the company tag of a rendered topic text. */
    static void tapTag(TextView content) {
        Spanned s = (Spanned) content.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(content);
    }
}
