/*
 * STAND-IN (not the real library): the entry object of Firebase, which needs the project's own
 * google-services configuration (not in the tree). Only what the app calls: Firebase.analytics.
 */
package com.google.firebase

object Firebase
