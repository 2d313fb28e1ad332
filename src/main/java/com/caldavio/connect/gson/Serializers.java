/*
 * Provides one shared Gson instance whose JSON keys use lower-case words joined by underscores.
 */
package com.caldavio.connect.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Serializers
{
    /**
     * A field named partyId, for example, is written as party_id and read back from party_id.
     */
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
}
