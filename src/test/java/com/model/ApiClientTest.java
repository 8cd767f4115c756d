/*
 * Robolectric tests of ApiClient's session storage and its requests. Each test builds request
 * params with ApiClient's builders and runs them through PortalTestHelper.call, which waits until
 * the listener has the result. The checks cover both the server's JSON answer and what ApiClient
 * stored afterwards: user info, token and extra info.
 */
package com.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

/**
 * The session and the HTTP layer through ApiClient and ApiTask, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private ApiClient client;

	@Before
	public void setUp() {
		// This reseeds the server's data and drops its tokens. It also sets
		// ApiClient.SERVER_PROPERTY again, which undoes serverDownGivesNull pointing it at a
		// closed port.
		PortalTestHelper.startServer();
		client = ApiClient.getInstance(PortalTestHelper.context());
	}

	@Test
	public void loginSavesInfoAndSendsTokenOnNextCall() {
		PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
		// The seeded TEACHER account has user type 1.
		assertEquals(1, client.getUserType());
		assertEquals("teacher", client.loadUserInfo().optJSONObject("user").optString("account"));
		assertTrue(client.getToken().length() > 0);
		// client/remind needs the token: without it the answer would be code 310
		JSONObject remind = (JSONObject) PortalTestHelper.call(ApiClient.clientRemindParams());
		assertEquals(200, remind.optInt("code"));
		// Answering the remind call stores todayRemindNum in ApiClient's extra info; the seed data
		// gives 1.
		assertEquals(1, client.getExtraInfo().optInt("todayRemindNum"));
	}

	@Test
	public void wrongPasswordGivesServersMsgAndSavesNothing() {
		Object result = PortalTestHelper.call(ApiClient.buildLoginParams(null, PortalTestHelper.TEACHER, "wrong", true, 1, null, null));
		// A rejected login still arrives as a JSONObject that carries the server's msg.
		assertEquals("Wrong account or password", ((JSONObject) result).optString("msg"));
		assertNull(client.loadUserInfo());
	}

	@Test
	public void serverDownGivesNull() throws Exception {
		// Binding port 0 gets a free port. Closing the socket leaves nothing listening there, so
		// the connection is refused.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + port + "/");
		// When the server cannot be reached, the call's result is null.
		assertNull(PortalTestHelper.call(ApiClient.buildLoginParams(null, PortalTestHelper.TEACHER, PortalTestHelper.PASSWORD, true, 1, null, null)));
	}

	@Test
	public void logoutEndsTokenAndUnknownTokenGets310() {
		PortalTestHelper.loginAs(PortalTestHelper.PARENT);
		String token = client.getToken();
		// Logging out ends the token on the server and clears ApiClient's stored info.
		PortalTestHelper.call(ApiClient.logoutParams());
		assertNull(client.loadUserInfo());
		// the ended token sent again
		client.saveInfo(infoWithToken(token));
		Object result = PortalTestHelper.call(ApiClient.clientRemindParams());
		// Code 310 is the server's answer to a token it does not recognise.
		assertEquals(310, ((JSONObject) result).optInt("code"));
	}

	@Test
	public void userModifyMergesReturnedUserIntoStoredOne() {
		PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
		PortalTestHelper.call(ApiClient.buildUserModifyParams("1", null, null, 2, "1985-03-04", null, null, null, null, null));
		// The birthday shows up in the stored user only because ApiClient merges the returned user
		// into the saved info.
		assertEquals("1985-03-04", client.loadUserInfo().optJSONObject("user").optString("birthday"));

		// a parent changing a child: the students entry of that child takes the new name
		PortalTestHelper.loginAs(PortalTestHelper.PARENT);
		// Only the fields to change are sent, here just the name.
		HashMap<String, Object> fields = new HashMap<>();
		fields.put("name", "Wong Siu Wai");
		PortalTestHelper.call(ApiClient.buildUserModifyFromMapParams("12", fields));
		JSONArray students = client.loadUserInfo().optJSONArray("students");
		// Only the second child's entry in students changes; the first child keeps its name.
		assertEquals("Wong Siu Wai", students.optJSONObject(1).optString("name"));
		assertEquals("Wong Siu Ming", students.optJSONObject(0).optString("name"));
	}

	/**
	 * This is the smallest stored info a request needs here: a token and a user of type 3, the
	 * parent type.
	 */
	private static JSONObject infoWithToken(String token) {
		try {
			return new JSONObject().put("token", token).put("user", new JSONObject().put("type", 3));
		} catch (Exception e) {
			// JSONObject.put declares a checked exception, so it is wrapped to keep the helper
			// free of throws clauses.
			throw new IllegalStateException(e);
		}
	}
}
