/*
 * Asks the dye service whether this target is dyed. getDyeResult packs the target and the
 * resource's attributes as JSON and encrypts it with a data key. The key comes from DEKManager or,
 * failing that, is freshly fetched from the key service. The request is posted and is_dyed is read
 * from the JSON reply. When any step of key lookup or encryption throws, the same JSON is posted
 * unencrypted instead.
 */
package com.tencent.galileo.sampler.client;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.tencent.galileo.encrypt.AES;
import com.tencent.galileo.encrypt.DEKManager;
import com.tencent.galileo.encrypt.GalileoBase62;
import com.tencent.galileo.encrypt.KMSClient;
import com.tencent.galileo.encrypt.model.DEK;
import io.opentelemetry.sdk.resources.Resource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidSamplerClient {
    // the dye sampler service; the system property galileo.sampler.url points it elsewhere
    private static String DYE_SAMPLER_URL = "https://telemetry.example/sampler/judge";
    private static HttpClient httpClient;
    private final KMSClient kmsClient = KMSClient.getInstance();
    private final String target;
    private final Resource resource;

    private AndroidSamplerClient(String target, Resource resource) {
        this.target = target;
        this.resource = resource;
    }

    public static AndroidSamplerClient createInstance(String target, Resource resource) {
        return new AndroidSamplerClient(target, resource);
    }

    /**
     * One HttpClient is shared by every instance and created on the first request.
     */
    private static HttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized(AndroidSamplerClient.class) {
                if (httpClient == null) {
                    httpClient = new HttpClient();
                }
            }
        }
        return httpClient;
    }

    public Boolean getDyeResult() {
        final List<AttributesKV> attributes = new ArrayList<>();
        // Each attribute value is sent as its String.valueOf text, so a long 5 becomes "5".
        resource.getAttributes().forEach((k,v)-> {
            attributes.add(new AttributesKV(k.getKey(), String.valueOf(v)));
        });

        String samplerReq = (new SamplerReq(target, attributes)).toJson();
        String result;
        String url = System.getProperty("galileo.sampler.url", DYE_SAMPLER_URL);
        try {
            DEK dek = DEKManager.getDEK();
            // A null from both sources makes dek.getPlaintext throw, which also ends in the
            // unencrypted fallback.
            if (dek == null) {
                dek = kmsClient.getDEK();
            }
            // The JSON is base62-encoded first, then AES-encrypted with the DEK plaintext as key
            // and sent as Base64. The header carries the service-issued ciphertext of that key,
            // prefixed with "galileo-".
            String ciphertext = AES.encrypt(GalileoBase62.encode(samplerReq), dek.getPlaintext());
            Map<String, String> header = new HashMap<>();
            header.put("Encrypted", "galileo-" + dek.getCiphertext());
            result = getHttpClient().doPostRequest(url, ciphertext, header);
        } catch (Exception e) {
            // doPostRequest catches its own errors and returns an empty string, so this catch
            // mainly covers key lookup and encryption failures.
            result = getHttpClient().doPostRequest(url, samplerReq, new HashMap<>());
        }

        // Gson uses the annotation for fields marked with @SerializedName, so this strategy names
        // only unannotated fields.
        FieldNamingStrategy customNamingStrategy = new FieldNamingStrategy() {
            @Override
            public String translateName(Field field) {
                return AndroidSamplerClient.convertCamelToSnake(field.getName());
            }
        };
        Gson gson = new GsonBuilder()
                .setFieldNamingStrategy(customNamingStrategy)
                .create();
        SamplerRsp samplerRsp = gson.fromJson(result, SamplerRsp.class);
        // a failed request yields an empty body and no response object
        return samplerRsp != null && samplerRsp.isDyed();
    }

    /**
     * Puts an underscore before each capital that follows another character, then lowercases:
     * "fooBarBaz" becomes "foo_bar_baz". Because matches don't overlap, "aBC" becomes "a_bc".
     */
    private static String convertCamelToSnake(String str) {
        return str.replaceAll("(.)(\\p{Upper})", "$1_$2").toLowerCase();
    }

    /**
     * Serialized by a plain Gson, so its JSON keys are the field names target and attributes.
     */
    public class SamplerReq {

        private String target;

        private List<AttributesKV> attributes;

        public SamplerReq(String target, List<AttributesKV> attributes) {
            this.target = target;
            this.attributes = attributes;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public List<AttributesKV> getAttributes() {
            return this.attributes;
        }

        public void setAttributes(List<AttributesKV> attributes) {
            this.attributes = attributes;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    public class SamplerRsp {
        @SerializedName("is_dyed")
        private boolean isDyed;

        public boolean isDyed() {
            return isDyed;
        }

        public void setDyed(boolean isDyed) {
            this.isDyed = isDyed;
        }
    }

    /**
     * One resource attribute as a key/value pair of strings inside SamplerReq.
     */
    public class AttributesKV {
        private String key;

        private String value;

        public AttributesKV(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
