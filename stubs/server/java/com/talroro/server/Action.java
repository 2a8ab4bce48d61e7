// Part of the stand-in for the game's web service (stubs/server): one server action.
package com.talroro.server;

/** Handles one value of the request's "action" parameter. Thrown exceptions become an error reply. */
public interface Action {
    Reply handle(Request req) throws Exception;
}
