package com.obbetra.azangoo.network;

/**
 * Reply of the push-registration server to TokenApi.tokenSender. The app never reads it, so it
 * holds no fields.
 */
public class GcmObjResponse {
}
