/*
 * A mutable holder for one configuration setting. It carries the setting's current, old and
 * temporary values, an error text, its platform, group and display data, four action strings and a
 * sync environment string, plus a flag, an interuption string and a Type. The copy constructor
 * duplicates every field, and toString prints them all. A field added here must also be added to
 * both of these by hand.
 */
package com.selnenia.serviceability.app.common.sesettings;

public class ConfigurationDTO {

    /**
     * Primitive int, so it reads 0 until setIndex is called. Every other field starts as null.
     */
    private int index;
    private String name;
    private String value;
    private String error;
    private String old_value;
    private String platform; 
    private String group;
    private String grpDisplayName;
    private String description;
    private String help_text;
    private String get_action;
    private String set_action;
    private String activate_action;
    private String sync_action;
    private String sync_env;
    /**
     * Type is an empty interface, so this field can hold any object that implements it. Nothing in
     * this class inspects its contents.
     */
    private Type type;
    private String flag;
    private String interuption;
    private String temp_value;

    /**
     * Leaves all 19 fields at their Java defaults: index 0 and every reference null.
     */
    public ConfigurationDTO() {
    }

    // copy constructor
    public ConfigurationDTO(ConfigurationDTO configurationDTO) {
        // Copies each of the 19 fields by plain assignment, so the copy is shallow. The Strings
        // are immutable, so sharing them is harmless. The Type object is shared, so a change made
        // to it through one DTO shows through the other. A null argument throws
        // NullPointerException on this first field access.
        this.index = configurationDTO.index;
        this.name = configurationDTO.name;
        this.value = configurationDTO.value;
        this.error = configurationDTO.error;
        this.old_value = configurationDTO.old_value;
        this.platform = configurationDTO.platform;
        this.group = configurationDTO.group;
        this.grpDisplayName = configurationDTO.grpDisplayName;
        this.description = configurationDTO.description;
        this.help_text = configurationDTO.help_text;
        this.get_action = configurationDTO.get_action;
        this.set_action = configurationDTO.set_action;
        this.activate_action = configurationDTO.activate_action;
        this.sync_action = configurationDTO.sync_action;
        this.sync_env = configurationDTO.sync_env;
        this.type = configurationDTO.type;
        this.flag = configurationDTO.flag;
        this.interuption = configurationDTO.interuption;
        this.temp_value = configurationDTO.temp_value;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setHelp_text(String help_text) {
        this.help_text = help_text;
    }

    public String getHelp_text() {
        return help_text;
    }

    public void setGet_action(String get_action) {
        this.get_action = get_action;
    }

    public String getGet_action() {
        return get_action;
    }

    public void setSet_action(String set_action) {
        this.set_action = set_action;
    }

    public String getSet_action() {
        return set_action;
    }


    public void setActivate_action(String activate_action) {
        this.activate_action = activate_action;
    }

    public String getActivate_action() {
        return activate_action;
    }

    public void setSync_action(String sync_action) {
        this.sync_action = sync_action;
    }

    public String getSync_action() {
        return sync_action;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setOld_value(String old_value) {
        this.old_value = old_value;
    }

    public String getOld_value() {
        return old_value;
    }
    
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
    
    public void setPlatform(String platform) {
      this.platform = platform;
  }

  public String getPlatform() {
      return platform;
  } 
  
    public void setGroup(String group) {
      this.group = group;
    }
  
      public String getGroup() {
      return group;
    }
  
  public void setInteruption(String interuption) {
    this.interuption = interuption;
  }

public String getInteruption() {
    return interuption;
}   

/**
 * There is no range check, so negative or duplicate indexes are stored as given.
 */
public void setIndex(int index) {
  this.index = index;
}

public int getIndex() {
    return index;
}

public void setGrpDisplayName(String grpDisplayName) {
  this.grpDisplayName = grpDisplayName;
}

public String getGrpDisplayName() {
    return grpDisplayName;
}  

public void setSync_env(String sync_env) {
    this.sync_env = sync_env;
}   

public String getSync_env() {
    return sync_env;
}    

  /**
   * @return the temp_value
   */
  public String getTemp_value() {
    return temp_value;
  }

  /**
   * @param temp_value the temp_value to set
   */
  public void setTemp_value(String temp_value) {
    this.temp_value = temp_value;
  }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset name prints as name='null'.
        // Index and type are printed without quotes, and type uses its own toString, or null when
        // unset.
        return "ConfigurationDTO{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", error='" + error + '\'' +
                ", old_value='" + old_value + '\'' +
                ", platform='" + platform + '\'' +
                ", group='" + group + '\'' +
                ", grpDisplayName='" + grpDisplayName + '\'' +
                ", description='" + description + '\'' +
                ", help_text='" + help_text + '\'' +
                ", get_action='" + get_action + '\'' +
                ", set_action='" + set_action + '\'' +
                ", activate_action='" + activate_action + '\'' +
                ", sync_action='" + sync_action + '\'' +
                ", sync_env='" + sync_env + '\'' +
                ", type=" + type +
                ", flag='" + flag + '\'' +
                ", interuption='" + interuption + '\'' +
                ", temp_value='" + temp_value + '\'' +
                '}';
    }
}
