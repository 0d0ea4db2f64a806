// Stand-in for the billing SDK's Fee: no payment service is reached. It answers the activity at once,
// through onActivityResult, with an Intent whose "isPay" is false: unpaid. Only a test's own call to
// answerPaidForTest makes it answer paid.
package com.egame.tvfee;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class Fee {

	private static boolean paid;

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void pay(Activity activity, String gameId, String gameName, String toolId, String price,
			String cpCode, String desc) {
		Intent result = new Intent().putExtra("isPay", paid);
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
					Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, 0, Activity.RESULT_OK, result);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
