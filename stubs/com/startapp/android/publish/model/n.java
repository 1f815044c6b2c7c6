// Stand-in for the StartApp SDK's ad info override. Only its type is used.
package com.startapp.android.publish.model;

public class n {
}
