/*
 * Covers the first-launch privacy gate. A LoginActivity opened without accepted terms starts
 * ProtocolActivity; accepting finishes the gate with RESULT_OK and later launches skip it, while
 * declining finishes both the gate and login. The gate's text holds two clickable links, each
 * opening WebViewActivity with its URL in the "linkUrl" extra.
 */
package com.syrerex.diffuser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.syrerex.diffuser.UI.Login.LoginActivity;
import com.syrerex.diffuser.UI.Login.ProtocolActivity;
import com.syrerex.diffuser.UI.Login.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsThePrivacyGateThenLogin() {
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        Activity gate = Jobs.next(login);
        assertTrue(gate instanceof ProtocolActivity);
        Jobs.tap(gate, R.id.acceptTv);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        // After accepting, the login form is visible below the closed gate.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        // accepted once, the gate is not shown again
        LoginActivity again = Jobs.start(LoginActivity.class, null);
        // Nothing is started, because acceptance was saved.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void declinedTermsCloseTheAppAndLinksOpenThePages() {
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        ProtocolActivity gate = (ProtocolActivity) Jobs.next(login);
        TextView text = gate.findViewById(R.id.protocolTv);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        Jobs.idleFor(1000);
        // The second link opens the user agreement page.
        links[1].onClick(text);
        Intent page = shadowOf(gate).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(gate.getString(R.string.uc_user_agreement_url), page.getStringExtra("linkUrl"));
        // Back is ignored, so the gate can only be left through one of its buttons.
        gate.onBackPressed();
        assertFalse(gate.isFinishing());
        Jobs.tap(gate, R.id.notUseTv);
        assertTrue(gate.isFinishing());
        // Declining closes the login screen too, which leaves nothing of the app open.
        assertTrue(login.isFinishing());
    }
}
