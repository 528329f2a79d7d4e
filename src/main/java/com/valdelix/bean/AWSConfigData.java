/*
 * Read-only holder for storage settings: a distribution URL, a bucket, a key id and secret, plus a
 * nested set of base paths for each kind of uploaded object. The fields are package-private and
 * have no setters, so only code in this package or field-level assignment can fill them. Each
 * getter returns the stored value, or null if it was never assigned.
 */
package com.valdelix.bean;

public class AWSConfigData {

    String distribution_url;
    String s3_bucket;
    String key_id;
    String key_secret;

    ObjectPath object_base_path;

    public String getDistributionUrl() {
        return distribution_url;
    }

    public String getS3_bucket() {
        return s3_bucket;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getKey_secret() {
        return key_secret;
    }

    public ObjectPath getObject_base_path() {
        return object_base_path;
    }

    public static class ObjectPath {
        String tenant_inspection_images;
        String tenant_inspection_advertisement;
        String tenant_inspection_signature;
        String inspection_videos;

        public String getTenantInspectionImages() {
            return tenant_inspection_images;
        }

        public String getTenantInspectionAdvertisement() {
            return tenant_inspection_advertisement;
        }

        public String getTenantInspectionSignature() {
            return tenant_inspection_signature;
        }

        public String getInspectionVideos() {
            return inspection_videos;
        }
    }
}
