// Stand-in for Firebase's app entry points (firebase-common): the served library needs a Firebase
// project's settings, which this app doesn't have, so here the app only registers itself; the
// stand-ins beside this file do the work.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            instance ?: FirebaseApp().also { instance = it }
    }
}

object Firebase
