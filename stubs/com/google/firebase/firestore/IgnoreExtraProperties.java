// Stands in for com.google.firebase.firestore.IgnoreExtraProperties (Firebase Firestore SDK).
// Beans ignores unknown fields for every class, so this marker changes nothing here.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
