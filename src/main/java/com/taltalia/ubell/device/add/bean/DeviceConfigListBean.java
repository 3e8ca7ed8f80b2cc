/*
 * Holds a nested configuration catalogue with a version number and an oem string. The tree runs
 * four levels deep: named list entries hold named types, types hold named models, and models hold
 * extel entries with alias, default and supported configuration, name and url. Every level is a
 * plain holder with getters and setters and no logic. Lists stay null until set, so callers
 * walking the tree must check each level.
 */
package com.taltalia.ubell.device.add.bean;

import java.util.List;

public class DeviceConfigListBean {
    /**
     * Stored as given; nothing here compares or validates the version.
     */
    private int config_version;
    private String oem;
    private List<ListBean> list;

    public int getConfig_version() {
        return config_version;
    }

    public String getOem() {
        return oem;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Top level of the tree: a name plus its list of TypeBean children.
     */
    public static class ListBean {
        private String name;
        private List<TypeBean> type;
        public String getName() {
            return name;
        }

        public List<TypeBean> getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(List<TypeBean> type) {
            this.type = type;
        }

        /**
         * Second level: a name plus its list of ModelBean children.
         */
        public static class TypeBean {
            private String name;
            private List<ModelBean> model;


            public List<ModelBean> getModel() {
                return model;
            }

            public String getName() {
                return name;
            }

            public void setModel(List<ModelBean> model) {
                this.model = model;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Third level: a name plus the extel entries for that model.
             */
            public static class ModelBean {
                private String name;
                private List<ExtelBean> extel;

                public List<ExtelBean> getExtel() {
                    return extel;
                }

                public String getName() {
                    return name;
                }

                public void setExtel(List<ExtelBean> extel) {
                    this.extel = extel;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Leaf entry holding five strings; config_default and config_support are kept as
                 * raw strings and are not parsed or checked against each other here.
                 */
                public static class ExtelBean {
                    private String alias;
                    private String config_default;
                    private String config_support;
                    private String name;
                    private String url;

                    public String getAlias() {
                        return alias;
                    }

                    public String getConfig_default() {
                        return config_default;
                    }

                    public String getConfig_support() {
                        return config_support;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public void setConfig_default(String config_default) {
                        this.config_default = config_default;
                    }

                    public void setConfig_support(String config_support) {
                        this.config_support = config_support;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }
    }
}
