#!/bin/bash
# serviceability.sh NODE_ADDRESS ACTION [ARGS...]
# Runs a serviceability action on an appliance node, reaching it over ssh and scp as the unisphere
# user, prints what the caller reads and exits non-zero on failure.
#   import_key|import_cert|import_trust_cert FILE   send FILE from the upload folder to the SE node
#   SECertificate update KEY CERT TRUST|list|self|delete_certificate NAME|clean|restart
#   emcGrab|se_mgmt_emcgrab|se_tools_emcgrab|vasa_emcgrab|postgres_emcgrab
#                                                   collect the node's logs into EMC_GRAB_LOGS.tar.gz
#                                                   in the download folder
#   vpconfig VPConfigValues | vpconfig SETTING VALUE  read or set the VASA provider configuration
#   restartVP RestartVPViaSighup                    make the VASA provider reread its configuration

node=$1
action=$2
shift 2
SSH="sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new $node"
SCP="sudo -u unisphere scp -o StrictHostKeyChecking=accept-new"
UPLOAD=/opt/emc/SMAS/jboss/domain/servers/server-0/data/upload
DOWNLOAD=/opt/emc/SMAS/jboss/domain/servers/server-0/data/download
CERT=/var/symapi/config/cert
VPCONF=/opt/vp/config/vp.conf
VPPID=/opt/vp/vp.pid
STORDAEMON=/opt/emc/SYMCLI/bin/stordaemon
VPSETTINGS="VPLogFileSize VPLogLevel VPNumerOfFilesRetained VPMaxSession VPRetainCert VPSymapiDebugLog"
GRAB=EMC_GRAB_LOGS.tar.gz

fail() { echo "$*" >&2; exit 1; }

# Names and values go into remote command lines: plain words only.
plain() {
  for word in "$@"; do
    [[ "$word" =~ ^[A-Za-z0-9][A-Za-z0-9._-]*$ ]] || fail "Invalid value : $word"
  done
}

[[ "$node" =~ ^[0-9.]+$ ]] || fail "Invalid node address : $node"

case "$action" in
  import_key|import_cert|import_trust_cert)
    plain "$1"
    [ -f "$UPLOAD/$1" ] || fail "No uploaded file $1"
    $SSH sudo mkdir -p $CERT/import || exit 1
    $SCP "$UPLOAD/$1" "unisphere@$node:$CERT/import/$1" || exit 1
    echo "${action#import_} $1 imported to $node"
    ;;
  SECertificate)
    sub=$1
    shift
    case "$sub" in
      update)
        plain "$@"
        [ $# -eq 3 ] || fail "update needs KEY CERT TRUST"
        $SSH "sudo sh -c 'cd $CERT/import && test -f $1 -a -f $2 -a -f $3 && mkdir -p ../trust && mv $1 $2 .. && mv $3 ../trust/'" \
          || fail "Imported key, certificate or trust certificate missing on $node"
        echo "Certificates updated on $node"
        ;;
      list)
        $SSH "sudo mkdir -p $CERT && cd $CERT && sudo find . -type f | sed 's|^\./||' | sort"
        ;;
      self)
        $SSH "sudo mkdir -p $CERT && sudo openssl req -x509 -newkey rsa:2048 -nodes -days 365 \
          -subj /CN=$node -keyout $CERT/self_signed.key -out $CERT/self_signed.crt 2>/dev/null" \
          || fail "Self-signed certificate generation failed on $node"
        echo "Self-signed certificate generated on $node"
        ;;
      delete_certificate)
        plain "$1"
        $SSH "sudo test -f $CERT/$1 -o -f $CERT/trust/$1 && sudo rm -f $CERT/$1 $CERT/trust/$1" \
          || fail "No certificate $1 on $node"
        echo "Certificate $1 deleted on $node"
        ;;
      clean)
        $SSH sudo rm -rf $CERT/import || exit 1
        echo "Imported certificate files removed on $node"
        ;;
      restart)
        $SSH sudo $STORDAEMON restart storsrvd || fail "storsrvd restart failed on $node"
        echo "storsrvd restarted on $node"
        ;;
      *) fail "Unknown SECertificate action : $sub" ;;
    esac
    ;;
  emcGrab|se_mgmt_emcgrab|se_tools_emcgrab|vasa_emcgrab|postgres_emcgrab)
    $SSH "sudo mkdir -p /var/log && sudo tar czf /var/tmp/$GRAB -C /var/log ." || fail "Log collection failed on $node"
    mkdir -p $DOWNLOAD || exit 1
    $SCP "unisphere@$node:/var/tmp/$GRAB" "$DOWNLOAD/$GRAB" || exit 1
    $SSH sudo rm -f /var/tmp/$GRAB
    echo "Logs of $node collected in $GRAB"
    ;;
  vpconfig)
    if [ "$1" = "VPConfigValues" ]; then
      values=()
      for setting in $VPSETTINGS; do
        values+=("$($SSH sudo sed -n "s/^$setting=//p" $VPCONF)") || exit 1
      done
      (IFS=,; printf '%s' "${values[*]}")
    else
      [[ " $VPSETTINGS " == *" $1 "* ]] || fail "Unknown VP setting : $1"
      plain "$2"
      $SSH sudo grep -q "^$1=" $VPCONF || fail "$1 is not in $VPCONF on $node"
      $SSH sudo sed -i "s/^$1=.*/$1=$2/" $VPCONF || exit 1
      echo "$1 set to $2 on $node"
    fi
    ;;
  restartVP)
    [ "$1" = "RestartVPViaSighup" ] || fail "Unknown restart : $1"
    $SSH "sudo kill -HUP \$(sudo cat $VPPID)" || fail "No VASA provider process on $node"
    echo "SIGHUP sent to the VASA provider on $node"
    ;;
  *) fail "Unknown action : $action" ;;
esac
