// Part of the stand-in for the game's web service (stubs/server): accounts, session and app actions.
package com.talroro.server;

import java.util.Base64;
import java.util.Map;

/** API.md 3.1: checkappversion, login, fblogin, register, countrylist, forgotpassword, userinfo, gcmdevicereg. */
public class UserActions {

    public static void register(Map<String, Action> actions, Store store) {
        actions.put("checkappversion", req -> checkAppVersion(store, req));
        actions.put("login", req -> login(store, req));
        actions.put("fblogin", req -> facebookLogin(store, req));
        actions.put("register", req -> registerUser(store, req));
        actions.put("countrylist", req -> Reply.ok(store.seed.countries));
        actions.put("forgotpassword", req -> forgotPassword(store, req));
        actions.put("userinfo", req -> userInfo(store, req));
        actions.put("gcmdevicereg", req -> deviceRegistration(store, req));
    }

    /** Version_Id (the installed versionName) equal to or newer than the seed's version is fine. */
    static Reply checkAppVersion(Store store, Request req) {
        Seed.App app = store.seed.app;
        String sent = req.str("Version_Id");
        if (sent == null || compareVersions(sent, app.Version) >= 0) {
            return Reply.ok(null);
        }
        Reply r = Reply.error(1, app.UpgradeMessage);
        r.MessageTitle = app.UpgradeTitle;
        r.ActionText = app.UpgradeActionText;
        return r;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static Reply login(Store store, Request req) {
        String username = req.str("username"), password = req.str("password");
        User u = store.userByEmail(username);
        if (u == null || u.password == null || !u.password.equals(password)) {
            return Reply.error("Invalid username or password.");
        }
        return Reply.ok(Rows.user(store, u), "Welcome back, " + u.displayName + ".");
    }

    /** Finds the account by Facebook id, else links the one with the same email, else creates it. */
    static Reply facebookLogin(Store store, Request req) {
        String fbId = req.str("username"), email = req.str("email");
        if (fbId == null) {
            return Reply.error("Facebook sign-in failed: no account id was sent.");
        }
        User u = store.userByFacebookId(fbId);
        if (u == null && email != null) {
            u = store.userByEmail(email);
        }
        if (u == null) {
            String name = req.str("displayname");
            u = store.addUser(email, null, name != null ? name.trim() : "Facebook user", 0);
        }
        u.fbId = fbId;
        if (u.photo == null && req.str("photourl") != null) {
            u.photoUrl = req.str("photourl");
        }
        return Reply.ok(Rows.user(store, u), "Welcome, " + u.displayName + ".");
    }

    static Reply registerUser(Store store, Request req) {
        String email = req.str("username"), password = req.str("password"), name = req.str("displayname");
        if (name == null) {
            return Reply.error("Please provide your name.");
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error("Please provide a valid email address.");
        }
        if (password == null) {
            return Reply.error("Please provide a password.");
        }
        if (store.userByEmail(email) != null) {
            return Reply.error(2, "An account with " + email.trim() + " already exists.");
        }
        byte[] photo = null;
        if (req.str("userimagedata") != null) {
            try {
                photo = Base64.getMimeDecoder().decode(req.str("userimagedata"));
            } catch (IllegalArgumentException e) {
                return Reply.error("The photo could not be read.");
            }
        }
        int countryId = req.integer("countryid", 0);
        User u = store.addUser(email.trim(), password, name, store.country(countryId) != null ? countryId : 0);
        u.photo = photo;
        return Reply.ok(Rows.user(store, u), "Registration successful. Please sign in with " + u.email + ".");
    }

    static Reply forgotPassword(Store store, Request req) {
        String email = req.str("email");
        User u = store.userByEmail(email);
        if (u == null) {
            return Reply.error("No account was found for " + (email == null ? "that email" : email.trim()) + ".");
        }
        return Reply.ok(Rows.user(store, u), "Password reset instructions have been sent to " + u.email + ".");
    }

    static Reply userInfo(Store store, Request req) {
        User u = store.user(req.str("userid"));
        return u == null ? Reply.error("Unknown user. Please sign in again.") : Reply.ok(Rows.user(store, u));
    }

    /** Keeps the push token, for the signed-in user when userid is sent. */
    static Reply deviceRegistration(Store store, Request req) {
        String regId = req.str("regid");
        if (regId == null) {
            return Reply.error("No device registration id was sent.");
        }
        User u = null;
        if (req.str("userid") != null) {
            u = store.user(req.str("userid"));
            if (u == null) {
                return Reply.error("Unknown user. Please sign in again.");
            }
            if (!u.regIds.contains(regId)) {
                u.regIds.add(regId);
            }
        }
        store.devices.put(regId, u != null ? u.id : 0);
        return Reply.ok(null, "Device registered.");
    }
}
